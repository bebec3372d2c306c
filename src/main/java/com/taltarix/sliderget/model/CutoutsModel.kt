/*
 * Describes an image by width, height, path, date, id, MIME type and uri, and passes it between
 * Android components as a Parcelable. CREATOR rebuilds an instance by reading the fields back in
 * the same order writeToParcel writes them.
 */
package com.taltarix.sliderget.model

import android.os.Parcel
import android.os.Parcelable

data class CutoutsModel(
    var width: Int = 1,
    var height: Int = 1,
    override var path: String = "",
    override var date: Long = 1L,
    override var id: Long = -1L,
    override var mimeType: String = "image/png",
    override var uri: String = ""
) : PhotoModel(uri = uri), Parcelable, Cloneable {
    /**
     * This write order must match the read order in createFromParcel, or the fields come back in
     * the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(path)
        parcel.writeLong(date)
        parcel.writeLong(id)
        parcel.writeString(mimeType)
        parcel.writeString(uri)
    }

    override fun describeContents(): Int {
        return 0
    }

    public override fun clone(): Any = super<PhotoModel>.clone()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CutoutsModel> = object : Parcelable.Creator<CutoutsModel> {
            override fun createFromParcel(parcel: Parcel): CutoutsModel {
                // Each readString is asserted non-null with !!, so a parcel holding a null string
                // throws here.
                return CutoutsModel(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CutoutsModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
