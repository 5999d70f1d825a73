// Stand-in for EasyPhotos' picked photo (com.huantansheng.easyphotos.models.album.entity.Photo; EasyPhotos is not on Maven Central).
package com.huantansheng.easyphotos.models.album.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One picked or shot image: a file in the app's cache (path) with its name, pixel size and byte size. */
public class Photo implements Parcelable {
    public String name;
    public String path;
    public int width;
    public int height;
    public long size;

    public Photo(String name, String path, int width, int height, long size) {
        this.name = name;
        this.path = path;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    protected Photo(Parcel in) {
        name = in.readString();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
