/*
 * Describes a local media file by id, path, size and type code, builds a file-scheme URL from the
 * path, and parcels the four constructor fields in a fixed order. duration is declared in the
 * body, so it is neither parceled nor part of equals, and it reads back as 0.
 */
package com.welmerel.smartclass.model

import android.content.ContentResolver
import android.os.Parcel
import android.os.Parcelable

data class Media(val id: Long,
                 val filePath: String,
                 val bytes: Long,
                 val fileType: Int = 2022) : Parcelable {

  constructor(parcel: Parcel) : this(parcel.readLong(),
                                     parcel.readString(),
                                     parcel.readLong(),
                                     parcel.readInt())

  val url: String
    get() = "${ContentResolver.SCHEME_FILE}://$filePath"

  fun isImage(): Boolean {
    return fileType == 2022
  }

  fun isVideo(): Boolean {
    return fileType == 2004
  }

  /** 视频时长 */
  var duration: Int = 0

  /**
   * Returns false only for paths ending in ".webp", and the match is case-sensitive.
   */
  fun legal(): Boolean {
    return !filePath.endsWith(".webp")
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(id)
    parcel.writeString(filePath)
    parcel.writeLong(bytes)
    parcel.writeInt(fileType)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Media> {
      override fun createFromParcel(parcel: Parcel) = Media(parcel)

      override fun newArray(size: Int) = arrayOfNulls<Media>(size)
    }

    val empty = Media(0, "", 0)
  }

}
