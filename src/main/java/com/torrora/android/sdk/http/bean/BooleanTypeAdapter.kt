package com.torrora.android.sdk.http.bean

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Server flags come as true/false, as numbers or as strings. A flag is true when it equals
 * [trueValue] ("1" here), or is the literal true; anything else, null included, is false.
 */
open class BooleanTypeAdapter(private val trueValue: String = "1") : TypeAdapter<Boolean>() {
    override fun write(out: JsonWriter, value: Boolean?) {
        // For the default adapter, true is written as 1 and false as 0.
        if (value == null) out.nullValue() else out.value(if (value) trueValue.toLong() else 0L)
    }

    override fun read(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonToken.NULL -> { reader.nextNull(); false }
            // A JSON boolean is taken as is, whatever trueValue is.
            JsonToken.BOOLEAN -> reader.nextBoolean()
            else -> {
                // nextString also reads JSON numbers as text, so 1 and "1" reach the same check.
                val text = reader.nextString().trim()
                // Numeric compare: with trueValue "1", the inputs "1.0" and "01" are true. With
                // "2", the input "1" is false.
                text.equals("true", true) || text == trueValue || text.toDoubleOrNull()?.let { it == trueValue.toDouble() } == true
            }
        }
    }
}

/** Flags whose "on" value is 0. */
class BooleanType0Adapter : BooleanTypeAdapter("0")

/** Flags whose "on" value is 2. */
class BooleanType2Adapter : BooleanTypeAdapter("2")
