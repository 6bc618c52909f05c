package com.torrora.android.sdk.http.bean

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads a number that may come as a JSON number or a numeric string; null, "" and text that is not
 * a number read as 0.
 */
class LongTypeAdapter : TypeAdapter<Long>() {
    override fun write(out: JsonWriter, value: Long?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Long {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return 0L
        }
        // nextString also reads a JSON number as text, so numbers and numeric strings share one
        // path.
        val text = reader.nextString().trim()
        // Examples: "12" gives 12, "12.9" gives 12 (truncated), "abc" or "" gives 0.
        return text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong() ?: 0L
    }
}
