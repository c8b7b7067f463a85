/*
 * The constructor loads the list from EqualizerPreferences, or builds it from the platform
 * equalizer, and picks the current effect by its stored id. List changes go through listChanged,
 * which saves the JSON and posts EffectListChangedEvent. Changes of the current effect store its
 * id, push levels to EqualizerEffect, post EffectEvent and refresh the widget and notification
 * through EqualizerDataHelper. setBandLevel, remove, selectAt and setEffects all rely on entry 0
 * being the custom effect.
 */
package app.equalizer.helper;

import android.content.Context;
import android.media.audiofx.Equalizer;

import com.ijoysoft.equalizer.entity.Effect;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import effect.EqualizerEffect;
import event.EffectEvent;
import event.EffectListChangedEvent;
import music.audio.effect.equalizer.R;
import util.AppHolder;
import util.DebugConfig;

/**
 * The effect list and the current effect, kept as JSON. Entry 0 is the custom effect (the
 * levels the user set by hand), then the platform equalizer's own presets, then the user's.
 */
class EqualizerStore {
    /**
     * Kept in display order; index 0 is the custom effect.
     */
    private final List<Effect> effects = new ArrayList<>();
    /**
     * Always one of the objects held in effects, compared by identity in selectAt, setBandLevel,
     * rename and remove.
     */
    private Effect current;

    EqualizerStore() {
        String json = EqualizerPreferences.getEffects();
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    JSONArray levelArray = item.getJSONArray("levels");
                    int[] levels = new int[levelArray.length()];
                    for (int j = 0; j < levels.length; j++) {
                        levels[j] = levelArray.getInt(j);
                    }
                    effects.add(new Effect(item.getInt("id"), item.getInt("type"), item.getString("name"), levels));
                }
            } catch (JSONException e) {
                // One malformed entry discards the whole list, so the defaults replace it instead
                // of leaving a partial list.
                DebugConfig.logError("EqualizerStore", e);
                effects.clear();
            }
        }
        // Also reached on a first start, when nothing is stored. Saving at once means later starts
        // read the same ids.
        if (effects.isEmpty()) {
            loadDefaults();
            save();
        }
        current = find(EqualizerPreferences.getCurrentEffectId());
        // A stored id that no longer exists falls back to entry 0.
        if (current == null) {
            current = effects.get(0);
        }
    }

    /** The custom effect, flat, and the platform presets with their band levels. */
    private void loadDefaults() {
        Context context = AppHolder.getInstance().getApplication();
        Equalizer equalizer = null;
        try {
            // Created on audio session 0 only to read the preset table, and released in finally.
            equalizer = new Equalizer(0, 0);
            short bands = equalizer.getNumberOfBands();
            effects.add(new Effect(0, Effect.TYPE_CUSTOM, context.getString(R.string.effect_custom), new int[bands]));
            for (short preset = 0; preset < equalizer.getNumberOfPresets(); preset++) {
                equalizer.usePreset(preset);
                int[] levels = new int[bands];
                for (short band = 0; band < bands; band++) {
                    levels[band] = equalizer.getBandLevel(band);
                }
                // The preset index plus one, so no preset id clashes with the custom effect's id
                // 0.
                effects.add(new Effect(preset + 1, Effect.TYPE_BUILT_IN, equalizer.getPresetName(preset), levels));
            }
        } catch (RuntimeException e) {
            DebugConfig.logError("EqualizerStore", e);
            // If the failure came before the custom effect was added, a custom effect with no
            // bands is added, because the constructor's effects.get(0) needs an entry. After a
            // later failure, the presets read so far are kept.
            if (effects.isEmpty()) {
                effects.add(new Effect(0, Effect.TYPE_CUSTOM, context.getString(R.string.effect_custom), new int[0]));
            }
        } finally {
            if (equalizer != null) {
                equalizer.release();
            }
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Effect effect : effects) {
                JSONArray levels = new JSONArray();
                for (int level : effect.getLevels()) {
                    levels.put(level);
                }
                array.put(new JSONObject().put("id", effect.getId()).put("type", effect.getType())
                        .put("name", effect.getName()).put("levels", levels));
            }
        } catch (JSONException e) {
            DebugConfig.logError("EqualizerStore", e);
        }
        EqualizerPreferences.setEffects(array.toString());
    }

    private Effect find(int id) {
        for (Effect effect : effects) {
            if (effect.getId() == id) {
                return effect;
            }
        }
        return null;
    }

    private void listChanged() {
        save();
        // The event carries a fresh copy, so subscribers cannot alter the store's list.
        EventBus.getDefault().post(new EffectListChangedEvent(getEffects()));
    }

    Effect getCurrent() {
        return current;
    }

    /** A new list each call, so that callers may drop entries. */
    List<Effect> getEffects() {
        return new ArrayList<>(effects);
    }

    boolean containsName(String name) {
        for (Effect effect : effects) {
            if (effect.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Sends the current levels to the band engine. */
    void apply() {
        int count = EqualizerEffect.getBandCount();
        for (int band = 0; band < count; band++) {
            // Each band's level is fetched with the engine's band count, not the number of levels
            // the effect stores.
            EqualizerEffect.setBandLevel(band, current.getLevel(band, count));
        }
    }

    void select(Effect effect, int src) {
        Effect selected = find(effect.getId());
        // The lookup is by id: an effect not in the list is ignored, and the stored object, not
        // the argument, becomes current.
        if (selected == null) {
            return;
        }
        current = selected;
        EqualizerPreferences.setCurrentEffectId(current.getId());
        apply();
        EventBus.getDefault().post(EffectEvent.create(current, true, true, src));
        EqualizerDataHelper.getInstance().updateWidget(false, true, false);
        EqualizerDataHelper.getInstance().updateNotification();
    }

    void selectNext() {
        selectAt(1);
    }

    void selectPrevious() {
        selectAt(-1);
    }

    /** Steps through the presets (entry 0, the custom effect, is left out), wrapping round. */
    private void selectAt(int step) {
        int count = effects.size() - 1;
        if (count > 0) {
            int index = effects.indexOf(current);
            // floorMod keeps the result non-negative where % would not. With 5 entries, count is 4
            // and the presets are indices 1..4. From custom, +1 gives 1 and -1 gives 4. From 4, +1
            // gives 1 + floorMod(4, 4) = 1. From 1, -1 gives 1 + floorMod(-1, 4) = 4.
            int next = index == 0 ? (step > 0 ? 1 : count) : 1 + Math.floorMod(index - 1 + step, count);
            select(effects.get(next), 0);
        }
    }

    /**
     * Makes the custom effect current, starting from the levels of the effect current before,
     * and sets one band.
     */
    void setBandLevel(int band, int level) {
        int count = EqualizerEffect.getBandCount();
        Effect custom = effects.get(0);
        // A preset is never edited in place. Its levels are first copied into the custom effect,
        // which then takes the edit.
        boolean switched = current != custom;
        if (switched) {
            for (int i = 0; i < count; i++) {
                custom.setLevel(i, count, current.getLevel(i, count));
            }
            current = custom;
            EqualizerPreferences.setCurrentEffectId(custom.getId());
        }
        custom.setLevel(band, count, level);
        // Only this band is sent to the engine. The other bands still hold the previous effect's
        // applied levels, which are the ones just copied.
        EqualizerEffect.setBandLevel(band, level);
        save();
        EventBus.getDefault().post(EffectEvent.create(custom, true, false, 0));
        // The widget and notification are refreshed only when the current effect changed, not on
        // every band move.
        if (switched) {
            EqualizerDataHelper.getInstance().updateWidget(false, true, false);
            EqualizerDataHelper.getInstance().updateNotification();
        }
    }

    /** Adds a copy as a new preset of the user, and makes it current. */
    void add(Effect effect) {
        // The new id is the highest id plus one: with ids 0..10 the copy gets 11. A removed id is
        // reused only if it was the highest.
        int id = 0;
        for (Effect item : effects) {
            id = Math.max(id, item.getId());
        }
        Effect added = effect.copy();
        added.setId(id + 1);
        added.setType(Effect.TYPE_USER);
        effects.add(added);
        listChanged();
        // Posting order is the list event first, then the effect event from select.
        select(added, 0);
    }

    void rename(Effect effect) {
        Effect renamed = find(effect.getId());
        if (renamed != null) {
            renamed.setName(effect.getName());
            listChanged();
            if (renamed == current) {
                EventBus.getDefault().post(EffectEvent.create(current, true, false, 0));
                EqualizerDataHelper.getInstance().updateWidget(false, true, false);
                EqualizerDataHelper.getInstance().updateNotification();
            }
        }
    }

    /** Deletes a preset of the user; when it was current the custom effect takes over. */
    void remove(Effect effect) {
        Effect removed = find(effect.getId());
        // Entries for which isBuiltIn is true are never deleted.
        if (removed == null || removed.isBuiltIn()) {
            return;
        }
        effects.remove(removed);
        listChanged();
        if (removed == current) {
            // select looks entry 0 up by id and applies its levels.
            select(effects.get(0), 0);
        }
    }

    /** The presets in a new order; the list holds every entry but the custom effect. */
    void setEffects(List<Effect> order) {
        List<Effect> sorted = new ArrayList<>();
        sorted.add(effects.get(0));
        for (Effect effect : order) {
            Effect item = find(effect.getId());
            // The custom effect is placed first whatever the order says, and ids not in the list
            // are skipped.
            if (item != null && item != effects.get(0)) {
                sorted.add(item);
            }
        }
        // The new order is applied only when it yields as many entries as the list; otherwise
        // nothing changes or is saved. Example: a list of 5 and an order naming 3 presets gives 4
        // entries, so it is ignored.
        if (sorted.size() == effects.size()) {
            effects.clear();
            effects.addAll(sorted);
            listChanged();
        }
    }
}
