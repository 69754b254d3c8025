/*
 * Room row for a closet tag, keyed by name, so tag names are unique.
 */
package com.example.wardrobe.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "closet_tags")
data class ClosetTagEntity(
    @PrimaryKey val name: String,
    val position: Int,
    val isDefault: Boolean,
)
