package com.ijoysoft.equalizer.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import music.audio.effect.equalizer.R;

/**
 * One equalizer effect: a name and a band level (mB) per band. Type 1 is the unsaved custom
 * effect, type 0 a built-in preset of the platform equalizer and type 2 a preset of the user.
 * Two effects are equal when their ids are.
 */
public class Effect implements Parcelable {
    public static final int TYPE_BUILT_IN = 0;
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_USER = 2;

    private int id;
    private int type;
    private String name;
    private int[] levels;

    public Effect(int id, int type, String name, int[] levels) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.levels = levels;
    }

    protected Effect(Parcel in) {
        this(in.readInt(), in.readInt(), in.readString(), in.createIntArray());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * The shown name: the custom effect's follows the app's language, the others are their own.
     */
    public String getName(Context context) {
        return type == TYPE_CUSTOM ? context.getString(R.string.effect_custom) : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBuiltIn() {
        return type != TYPE_USER;
    }

    public int getIconResId() {
        return type == TYPE_CUSTOM ? R.drawable.vector_save : R.drawable.vector_effect;
    }

    public int[] getLevels() {
        return levels;
    }

    /**
     * The level of a band when the equalizer has bandCount bands; levels stored for another
     * band count are read at the same relative position.
     */
    public int getLevel(int band, int bandCount) {
        if (levels.length == 0) {
            return 0;
        }
        return levels[levels.length == bandCount ? band : band * levels.length / bandCount];
    }

    public void setLevel(int band, int bandCount, int level) {
        if (levels.length != bandCount) {
            int[] resized = new int[bandCount];
            for (int i = 0; i < bandCount; i++) {
                resized[i] = getLevel(i, bandCount);
            }
            levels = resized;
        }
        levels[band] = level;
    }

    public Effect copy() {
        return new Effect(id, type, name, levels.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Effect && ((Effect) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeIntArray(levels);
    }

    public static final Creator<Effect> CREATOR = new Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel in) {
            return new Effect(in);
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };
}
