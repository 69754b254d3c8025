/*
 * Binds one item's id to an id-taking edit callback, giving a no-argument click handler.
 */
package com.example.wardrobe.ui

import com.example.wardrobe.data.ClothingItemUi

// Closet：衣物条目编辑点击
internal class ItemEditClick(
    private val onEdit: (Long) -> Unit,
    private val item: ClothingItemUi,
) : () -> Unit {
    override fun invoke() {
        onEdit(item.entity.id)
    }
}
