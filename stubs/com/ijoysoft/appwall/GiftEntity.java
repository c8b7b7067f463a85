// Stand-in for the app-wall library's gift (outside code that cannot be had): one promoted app
// of the local gift store (see app.gift.repository.GiftRepository).
package com.ijoysoft.appwall;

import org.json.JSONObject;

import java.io.Serializable;

public class GiftEntity implements Serializable {
    private final String packageName;
    private final String title;
    private final String iconUrl;
    private final String key;
    private final int index;
    private final boolean installed;
    private int clickCount;

    /** Reads one store entry; an entry without an index is ranked by its position. */
    public GiftEntity(JSONObject json, int position, boolean installed) {
        this.packageName = json.optString("packageName");
        this.title = json.optString("title");
        this.iconUrl = json.optString("iconUrl");
        this.key = json.optString("key");
        this.index = json.optInt("index", position);
        this.clickCount = json.optInt("clickCount");
        this.installed = installed;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** The tag a GiftQuery looks for. */
    public String getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }

    public boolean isInstalled() {
        return installed;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
}
