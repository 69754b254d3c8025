package com.example.wardrobe.ui

import com.example.wardrobe.data.OutfitUi

internal class WardrobeAppOutfitsScreenClosure2x1x2x1x1x2x1x1(
    private val onEdit: (Long) -> Unit,
    private val outfit: OutfitUi,
) : () -> Unit {
    /**
     * Passes only the outfit id, so the handler never receives the whole OutfitUi.
     */
    override fun invoke(): Unit = onEdit(outfit.entity.id)
}
