/*
 * Holds a picked photo's id and path, and is Parcelable so it can be passed between Android
 * components. writeToParcel writes the long id and then the path string, and the private Parcel
 * constructor reads them back in that same order. CREATOR is what the platform calls to rebuild
 * one Item or make an array of them.
 */
package com.jalteVik.HiMaster.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked photo: its MediaStore id and its file path. */
public class Item implements Parcelable {
    private long photoID;
    private String photoPath;

    public Item() {
    }

    /**
     * Reads the long first and then the string; changing this order without changing writeToParcel
     * would misread every field.
     */
    private Item(Parcel in) {
        photoID = in.readLong();
        photoPath = in.readString();
    }

    public long getPhotoID() {
        return photoID;
    }

    public void setPhotoID(long photoID) {
        this.photoID = photoID;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay the same as the read order in the Parcel constructor.
        dest.writeLong(photoID);
        dest.writeString(photoPath);
    }

    /**
     * Parcelable requires this public static CREATOR field, found by that name, to unparcel an
     * Item.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
