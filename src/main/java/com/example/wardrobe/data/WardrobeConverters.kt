/*
 * Room converters that store string and Long lists as one pipe-joined text column.
 */
package com.example.wardrobe.data

import androidx.room.TypeConverter

class WardrobeConverters {
    @TypeConverter
    fun fromStringList(value: List<String>): String = value.joinToString("|")

    @TypeConverter
    fun toStringList(value: String): List<String> = if (value.isBlank()) emptyList() else value.split("|")

    @TypeConverter
    fun fromLongList(value: List<Long>): String = value.joinToString("|")

    /**
     * Blank text, which is how an empty list is saved, reads back as an empty list; parts that
     * fail toLongOrNull are dropped.
     */
    @TypeConverter
    fun toLongList(value: String): List<Long> = if (value.isBlank()) emptyList() else value.split("|").mapNotNull { it.toLongOrNull() }
}
