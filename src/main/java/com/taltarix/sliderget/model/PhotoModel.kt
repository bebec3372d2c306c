package com.taltarix.sliderget.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A photo or video on the device. Open, so that VideoModel and CutoutsModel override its properties.
 */
// Defaults are "" for strings, 0 for date and id, and -1 for duration.
open class PhotoModel(
    open var photoName: String = "",
    open var mimeType: String = "",
    open var date: Long = 0,
    open var albumName: String = "",
    open var id: Long = 0,
    open var duration: Long = -1,
    open var path: String = "",
    open var uri: String = ""
) : Parcelable, Comparable<PhotoModel>, Cloneable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in Creator.createFromParcel, field for field.
        parcel.writeString(photoName)
        parcel.writeString(mimeType)
        parcel.writeLong(date)
        parcel.writeString(albumName)
        parcel.writeLong(id)
        parcel.writeLong(duration)
        parcel.writeString(path)
        parcel.writeString(uri)
    }

    class Creator : Parcelable.Creator<PhotoModel> {
        // Argument order mirrors writeToParcel: the string, string, long, string, long, long,
        // string, string sequence must stay aligned.
        override fun createFromParcel(parcel: Parcel): PhotoModel = PhotoModel(
            parcel.readString() ?: "", parcel.readString() ?: "", parcel.readLong(), parcel.readString() ?: "",
            parcel.readLong(), parcel.readLong(), parcel.readString() ?: "", parcel.readString() ?: ""
        )

        override fun newArray(size: Int): Array<PhotoModel?> = arrayOfNulls(size)
    }

    // Newer photos sort first.
    // Equal dates give 0.
    override fun compareTo(other: PhotoModel): Int = other.date.compareTo(date)

    // Field-by-field copy. The strings are shared with the original.
    public override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoModel> = Creator()
    }
}
