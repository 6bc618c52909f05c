package com.torrora.android.sdk.innerbean

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * The account history is written as a JSON array of names. Reading also takes a single name or a
 * comma-separated string, as older saves kept it, and null as an empty list.
 */
class HistoryAccountTypeAdapter : TypeAdapter<ArrayList<String>>() {
    override fun write(out: JsonWriter, value: ArrayList<String>?) {
        // A null list is written as [], so reading it back gives an empty list rather than null.
        out.beginArray()
        value?.forEach { out.value(it) }
        out.endArray()
    }

    override fun read(reader: JsonReader): ArrayList<String> {
        val list = ArrayList<String>()
        when (reader.peek()) {
            JsonToken.NULL -> reader.nextNull()
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                while (reader.hasNext()) {
                    // Null elements are skipped, so the list holds only names.
                    if (reader.peek() == JsonToken.NULL) reader.nextNull() else list.add(reader.nextString())
                }
                reader.endArray()
            }
            else -> reader.nextString().split(',').map { it.trim() }.filterTo(list) { it.isNotEmpty() }
        }
        return list
    }
}
