package com.example.wardrobe.data

/**
 * An item row with its cost per wear, null when it has no price or no wears.
 */
data class ClothingItemUi(
    val entity: ClothingItemEntity,
    val costPerWear: Double?,
)
