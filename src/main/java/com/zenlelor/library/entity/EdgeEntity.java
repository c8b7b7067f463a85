/*
 * Holds one edge-lighting colour entry as a plain bean (a long id, a name and an int colour) that
 * can be sent in a Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order: id, name, colour. CREATOR rebuilds each instance through that constructor.
 */
package com.zenlelor.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One edge-lighting colour: its id among the user's colours, its name and colour.
 */
public class EdgeEntity implements Parcelable {
    private long id;
    private String name;
    private int color;

    public EdgeEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods, or every later field is read from the wrong bytes.
     */
    protected EdgeEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        color = in.readInt();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EdgeEntity> CREATOR = new Creator<EdgeEntity>() {
        @Override
        public EdgeEntity createFromParcel(Parcel in) {
            return new EdgeEntity(in);
        }

        @Override
        public EdgeEntity[] newArray(int size) {
            return new EdgeEntity[size];
        }
    };
}
