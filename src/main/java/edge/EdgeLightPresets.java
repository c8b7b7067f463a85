package edge;

import com.zenlelor.library.entity.EdgeEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceBase;
import music.audio.effect.equalizer.R;

import util.AppHolder;

/**
 * The user's own edge colours, stored as JSON in the app's preferences. Until the user changes
 * them they are a few default colours, named as new colours are ("<edge_color> N"). Names are
 * unique; a colour is found by its id, which add() gives it.
 */
public class EdgeLightPresets extends PreferenceBase {
    private static final String KEY_COLORS = "colors";
    private static final int[] DEFAULT_COLORS = {0xFFFF1744, 0xFFFFEA00, 0xFF00E676, 0xFF2979FF};

    private static EdgeLightPresets instance;

    public static synchronized EdgeLightPresets getInstance() {
        if (instance == null) {
            instance = new EdgeLightPresets();
        }
        return instance;
    }

    private EdgeLightPresets() {
        super("edge_light_presets");
    }

    /**
     * The user's colours, a fresh list on each call.
     */
    public synchronized List<EdgeEntity> getUserColors() {
        List<EdgeEntity> colors = new ArrayList<>();
        String json = getString(KEY_COLORS, null);
        if (json == null) {
            String prefix = AppHolder.getInstance().getApplication().getString(R.string.edge_color);
            for (int i = 0; i < DEFAULT_COLORS.length; i++) {
                colors.add(create(i + 1, prefix + " " + (i + 1), DEFAULT_COLORS[i]));
            }
            return colors;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                colors.add(create(object.getLong("id"), object.getString("name"), object.getInt("color")));
            }
        } catch (JSONException e) {
            colors.clear();
        }
        return colors;
    }

    private static EdgeEntity create(long id, String name, int color) {
        EdgeEntity entity = new EdgeEntity();
        entity.setId(id);
        entity.setName(name);
        entity.setColor(color);
        return entity;
    }

    private void save(List<EdgeEntity> colors) {
        JSONArray array = new JSONArray();
        try {
            for (EdgeEntity entity : colors) {
                array.put(new JSONObject().put("id", entity.getId()).put("name", entity.getName()).put("color", entity.getColor()));
            }
        } catch (JSONException e) {
            return;
        }
        putString(KEY_COLORS, array.toString());
    }

    private static int indexOfId(List<EdgeEntity> colors, long id) {
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean containsName(String name) {
        for (EdgeEntity entity : getUserColors()) {
            if (entity.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the entity as the last colour, under an id one above the highest stored.
     */
    public synchronized void add(EdgeEntity entity) {
        List<EdgeEntity> colors = getUserColors();
        long id = 0;
        for (EdgeEntity stored : colors) {
            id = Math.max(id, stored.getId());
        }
        entity.setId(id + 1);
        colors.add(entity);
        save(colors);
    }

    /**
     * Removes the stored colour of the entity's id.
     */
    public synchronized void remove(EdgeEntity entity) {
        List<EdgeEntity> colors = getUserColors();
        int index = indexOfId(colors, entity.getId());
        if (index >= 0) {
            colors.remove(index);
            save(colors);
        }
    }

    /**
     * Stores the renamed entity in place of the stored colour of its id.
     */
    public synchronized void update(EdgeEntity entity) {
        List<EdgeEntity> colors = getUserColors();
        int index = indexOfId(colors, entity.getId());
        if (index >= 0) {
            colors.set(index, entity);
            save(colors);
        }
    }
}
