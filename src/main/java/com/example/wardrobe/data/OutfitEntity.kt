/*
 * Room row for a saved outfit; itemIds needs a List<Long> type converter, and createdAtEpochDay
 * defaults to today's epoch day.
 */
package com.example.wardrobe.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate

@Entity(tableName = "outfits")
data class OutfitEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val occasion: String,
    val notes: String,
    val itemIds: List<Long>,
    val createdAtEpochDay: Long = LocalDate.now().toEpochDay()
)
