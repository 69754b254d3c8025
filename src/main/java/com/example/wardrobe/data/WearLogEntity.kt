/*
 * Room row for one wear log: an epoch day, a note, an optional outfit and item ids.
 */
package com.example.wardrobe.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wear_logs")
data class WearLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val dateEpochDay: Long,
    val note: String,
    val outfitId: Long?,
    val itemIds: List<Long>
)
