/*
 * Extends PhotoModel with a duration so a video entry can be parcelled and cloned; the nested
 * Creator rebuilds it from a Parcel and the companion exposes that Creator as CREATOR.
 */
package com.taltarix.sliderget.model

import android.os.Parcel
import android.os.Parcelable

data class VideoModel(
    override var photoName: String,
    override var mimeType: String,
    override var date: Long,
    override var albumName: String,
    override var id: Long = 0,
    override var duration: Long = 0,
    override var uri: String
) : PhotoModel(photoName, mimeType, date, albumName, id, uri = uri), Parcelable, Cloneable {

    /**
     * This write order must match the read order in Creator.createFromParcel, or fields shift into
     * the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(photoName)
        parcel.writeString(mimeType)
        parcel.writeLong(date)
        parcel.writeString(albumName)
        parcel.writeLong(id)
        parcel.writeLong(duration)
        parcel.writeString(uri)
    }

    public override fun clone(): Any = super<PhotoModel>.clone()

    class Creator : Parcelable.Creator<VideoModel> {
        // Each readString result is forced non-null with !!, so a null string slot throws instead
        // of building the object.
        override fun createFromParcel(parcel: Parcel): VideoModel =
            VideoModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<VideoModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VideoModel> = Creator()
    }
}
