/*
 * Bundles one wear log with its clothing items and an optional outfit name.
 */
package com.example.wardrobe.data

data class WearLogUi(
    val entity: WearLogEntity,
    val items: List<ClothingItemEntity>,
    val outfitName: String?,
)
