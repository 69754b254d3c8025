package com.example.wardrobe.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate

/**
 * One piece of clothing; tags are stored through WardrobeConverters, and status is one of the
 * ClothingImageStatus values kept in the imageStatus column.
 */
@Entity(tableName = "clothing_items")
data class ClothingItemEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val tags: List<String>,
    val brand: String,
    val price: Double?,
    val notes: String,
    val imageUri: String?,
    val manualWearCount: Int,
    val wearCount: Int,
    val lastWornEpochDay: Long?,
    val createdAtEpochDay: Long = LocalDate.now().toEpochDay(),
    val localImagePath: String?,
    val thumbnailPath: String?,
    @ColumnInfo(name = "imageStatus") val status: String = ClothingImageStatus.EMPTY,
    val imageHash: String?,
)
