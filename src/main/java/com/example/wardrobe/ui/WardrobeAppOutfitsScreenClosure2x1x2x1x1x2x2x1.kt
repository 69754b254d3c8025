package com.example.wardrobe.ui

import com.example.wardrobe.data.OutfitUi

internal class WardrobeAppOutfitsScreenClosure2x1x2x1x1x2x2x1(
    private val onDelete: (Long) -> Unit,
    private val outfit: OutfitUi,
) : () -> Unit {
    /**
     * Passes only the outfit id, so the handler never receives the whole OutfitUi.
     */
    override fun invoke(): Unit = onDelete(outfit.entity.id)
}
