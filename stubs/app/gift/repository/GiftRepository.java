// Stand-in for the app-wall library's gift cache (outside code that cannot be had). In place of
// the maker's server, the gifts live in a local store: a JSON array in the app's files folder
// (files/gift_store.json, absent until a user or a test writes it), one object per gift with
// packageName, title, iconUrl, key, index and clickCount. Click counts are written back to it.
package app.gift.repository;

import android.content.Context;
import android.util.Log;

import com.ijoysoft.appwall.GiftEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.gift.GiftManager;
import app.gift.callback.GiftCallback;
import app.tools.AppUtil;

public class GiftRepository {
    private static final String STORE_FILE = "gift_store.json";
    private static final GiftRepository INSTANCE = new GiftRepository();

    public static GiftRepository getInstance() {
        return INSTANCE;
    }

    /** Reads the store; empty when it is absent or unreadable. */
    public synchronized List<GiftEntity> loadGifts(Context context) {
        List<GiftEntity> gifts = new ArrayList<>();
        JSONArray store = read(context);
        for (int i = 0; i < store.length(); i++) {
            JSONObject json = store.optJSONObject(i);
            if (json != null) {
                gifts.add(new GiftEntity(json, i, AppUtil.isInstalled(context, json.optString("packageName"))));
            }
        }
        return gifts;
    }

    /** Writes the gift's click count back to its entry in the store. */
    public synchronized void updateGift(GiftEntity gift, GiftCallback callback) {
        Context context = GiftManager.getInstance().getContext();
        JSONArray store = read(context);
        boolean saved = false;
        try {
            for (int i = 0; i < store.length(); i++) {
                JSONObject json = store.optJSONObject(i);
                if (json != null && gift.getPackageName().equals(json.optString("packageName"))) {
                    json.put("clickCount", gift.getClickCount());
                    saved = true;
                }
            }
            if (saved) {
                try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), STORE_FILE))) {
                    out.write(store.toString().getBytes("UTF-8"));
                }
            }
        } catch (JSONException | IOException e) {
            Log.w("GiftRepository", "store not written", e);
            saved = false;
        }
        callback.onResult(saved);
    }

    private static JSONArray read(Context context) {
        File file = new File(context.getFilesDir(), STORE_FILE);
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                byte[] bytes = new byte[(int) file.length()];
                in.readFully(bytes);
                return new JSONArray(new String(bytes, "UTF-8"));
            } catch (JSONException | IOException e) {
                Log.w("GiftRepository", "store not read", e);
            }
        }
        return new JSONArray();
    }
}
