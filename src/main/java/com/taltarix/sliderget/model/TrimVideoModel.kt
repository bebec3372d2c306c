/*
 * Carries a video path with a float start position and duration so they can pass between Android
 * components inside a Parcel.
 */
package com.taltarix.sliderget.model

import android.os.Parcel
import android.os.Parcelable

data class TrimVideoModel (
    var path: String?,
    var startPosition: Float,
    var assetDuration: Float
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, so changing either order
     * corrupts the values; a null path stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readFloat(),
        parcel.readFloat()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeFloat(startPosition)
        parcel.writeFloat(assetDuration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrimVideoModel> {
        override fun createFromParcel(parcel: Parcel): TrimVideoModel {
            return TrimVideoModel(parcel)
        }

        override fun newArray(size: Int): Array<TrimVideoModel?> {
            return arrayOfNulls(size)
        }
    }
}
