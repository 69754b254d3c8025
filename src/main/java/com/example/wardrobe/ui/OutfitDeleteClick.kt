/*
 * Turns an id-taking delete callback into a click handler for one outfit's id.
 */
package com.example.wardrobe.ui

import com.example.wardrobe.data.OutfitUi

internal class OutfitDeleteClick(
    private val onDelete: (Long) -> Unit,
    private val outfit: OutfitUi,
) : () -> Unit {
    override fun invoke(): Unit = onDelete(outfit.entity.id)
}
