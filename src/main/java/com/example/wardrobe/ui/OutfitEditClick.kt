/*
 * Turns an id-taking edit callback into a click handler for one outfit's id.
 */
package com.example.wardrobe.ui

import com.example.wardrobe.data.OutfitUi

internal class OutfitEditClick(
    private val onEdit: (Long) -> Unit,
    private val outfit: OutfitUi,
) : () -> Unit {
    override fun invoke(): Unit = onEdit(outfit.entity.id)
}
