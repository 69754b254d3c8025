/*
 * Wardrobe-wide statistics; the defaults describe an empty wardrobe with no most-worn or highest
 * cost-per-wear item.
 */
package com.example.wardrobe.data

data class StatsSummary(
    val totalItems: Int = 0,
    val totalValue: Double = 0.0,
    val totalWearCount: Int = 0,
    val unwornCount: Int = 0,
    val mostWornItem: ClothingItemEntity? = null,
    val highestCostPerWearItem: ClothingItemUi? = null
)
