/*
 * Pairs an outfit row with the clothing item rows it references.
 */
package com.example.wardrobe.data

data class OutfitUi(
    val entity: OutfitEntity,
    val items: List<ClothingItemEntity>
)
