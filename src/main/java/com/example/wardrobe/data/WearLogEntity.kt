package com.example.wardrobe.data

/**
 * Id 0 marks a log not yet stored; outfitId stays null when items were logged without an outfit.
 */
data class WearLogEntity(
    val id: Long = 0,
    val dateEpochDay: Long,
    val note: String,
    val outfitId: Long?,
    val itemIds: List<Long>
)
