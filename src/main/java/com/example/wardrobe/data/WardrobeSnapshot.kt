/*
 * Groups items, tags, outfits, wear logs and stats into one read-only value.
 */
package com.example.wardrobe.data

data class WardrobeSnapshot(
    val items: List<ClothingItemUi>,
    val tags: List<ClosetTagEntity>,
    val outfits: List<OutfitUi>,
    val wearLogs: List<WearLogUi>,
    val stats: StatsSummary
)
