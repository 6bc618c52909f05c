/*
 * Holds one list entry with an id, texts and a checked flag, and flattens it into a Parcel so it
 * can pass between Android components; the Parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.torrelia.login

import android.os.Parcel
import android.os.Parcelable

// 数据项
data class DataItem(
    private val id: Int,
    val title: String,
    val description: String,
    val subDescription: String = "",
    private var checked: Boolean = false
) : Parcelable {

    /**
     * Null strings read back as empty text, and any nonzero byte restores checked as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(subDescription)
        parcel.writeByte(if (checked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataItem> {
        override fun createFromParcel(parcel: Parcel): DataItem {
            return DataItem(parcel)
        }

        override fun newArray(size: Int): Array<DataItem?> {
            return arrayOfNulls(size)
        }
    }
}
