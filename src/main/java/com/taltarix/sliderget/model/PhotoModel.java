/*
 * Represents one media item (name, MIME type, date, album, id, duration, path and uri) that can be
 * passed in a Parcel, sorted newest first and cloned. The no-argument constructor fills every
 * field with its default through the mask constructor. writeToParcel and Creator must list the
 * fields in the same order.
 */
package com.taltarix.sliderget.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoModel implements Parcelable, Comparable<PhotoModel>, Cloneable {
    private String photoName;
    private String mimeType;
    private long date;
    private String albumName;
    private long id;
    private long duration;
    private String path;
    private String uri;

    /**
     * Android looks up this static field by name when it rebuilds a PhotoModel from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new PhotoModel.Creator();

    public PhotoModel() {
        // 255 sets all eight mask bits (1 through 128), so the strings become "", date and id
        // become 0, and duration becomes -1.
        this(null, null, 0, null, 0, 0, null, null, 255, null);
    }

    public PhotoModel(String photoName, String mimeType, long date, String albumName, long id, long duration, String path, String uri) {
        this.photoName = photoName;
        this.mimeType = mimeType;
        this.date = date;
        this.albumName = albumName;
        this.id = id;
        this.duration = duration;
        this.path = path;
        this.uri = uri;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public PhotoModel(String photoName, String mimeType, long date, String albumName, long id, long duration, String path, String uri,
                      int mask, DefaultConstructorMarker marker) {
        // For example, mask 32 sets only duration to -1 and keeps every other argument; mask 0
        // keeps all. Bits 16 and 128 test == 0 with swapped branches, which has the same effect.
        this((mask & 1) != 0 ? "" : photoName,
                (mask & 2) != 0 ? "" : mimeType,
                (mask & 4) != 0 ? 0 : date,
                (mask & 8) != 0 ? "" : albumName,
                (mask & 16) == 0 ? id : 0,
                (mask & 32) != 0 ? -1 : duration,
                (mask & 64) != 0 ? "" : path,
                (mask & 128) == 0 ? uri : "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this field order must be made in Creator.createFromParcel too, or fields are
     * read into the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.photoName);
        parcel.writeString(this.mimeType);
        parcel.writeLong(this.date);
        parcel.writeString(this.albumName);
        parcel.writeLong(this.id);
        parcel.writeLong(this.duration);
        parcel.writeString(this.path);
        parcel.writeString(this.uri);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads consume the Parcel in the
            // order writeToParcel wrote them.
            return new PhotoModel(in.readString(), in.readString(), in.readLong(), in.readString(), in.readLong(), in.readLong(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new PhotoModel[size];
        }
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    // Newer photos sort first.
    @Override
    public int compareTo(PhotoModel other) {
        // Equal dates give 0.
        if (this.getDate() > other.getDate()) {
            return -1;
        }

        // Dates 100 and 200: 100 is not greater and not equal, so 1 is returned and the older item
        // sorts after the newer.
        return this.getDate() == other.getDate() ? 0 : 1;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone gives a shallow field copy; since the class implements Cloneable, the
        // exception is not thrown here.
        return super.clone();
    }
}
