// Stand-in for EasyPhotos' Photo: a picked item's uri and (for a video) duration in milliseconds.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * EasyPhotos' Photo also carries name, path, size and dimensions; this stub keeps only uri and
 * duration.
 */
public class Photo implements Parcelable {
    public Uri uri;
    public long duration;

    public Photo(Uri uri, long duration) {
        this.uri = uri;
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(uri, flags);
        out.writeLong(duration);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in.readParcelable(Uri.class.getClassLoader()), in.readLong());
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
