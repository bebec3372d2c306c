/*
 * Sends an album's name, stored photo count and photo list through a Parcel. writeToParcel writes
 * name, count, list size, then each photo, and Creator reads them back in that order, so the two
 * must change together.
 */
package com.taltarix.sliderget.model

import android.os.Parcel
import android.os.Parcelable

data class AlbumModel(
        val albumName: String,
        var photosCount: Int,
        var photoList: List<PhotoModel>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(albumName)
            // photosCount is written separately from the list, so it need not equal
            // photoList.size.
            writeInt(photosCount)
            // Size first, then each photo, as read back by Creator
            writeInt(photoList.size)
            for (photo in photoList) {
                writeParcelable(photo, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<AlbumModel> {
        override fun createFromParcel(source: Parcel): AlbumModel {
            // A null name read back fails here through !!.
            val albumName = source.readString()!!
            val photosCount = source.readInt()
            val count = source.readInt()
            val photoList = ArrayList<PhotoModel>(count)
            repeat(count) {
                // A null entry read back fails the cast to PhotoModel.
                photoList.add(source.readParcelable<PhotoModel>(AlbumModel::class.java.classLoader) as PhotoModel)
            }
            return AlbumModel(albumName, photosCount, photoList)
        }

        override fun newArray(size: Int): Array<AlbumModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlbumModel> = Creator()
    }
}
