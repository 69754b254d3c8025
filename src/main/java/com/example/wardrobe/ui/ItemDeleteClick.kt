/*
 * Binds one item's id to an id-taking delete callback, giving a no-argument click handler.
 */
package com.example.wardrobe.ui

import com.example.wardrobe.data.ClothingItemUi

// Closet：衣物条目删除点击
internal class ItemDeleteClick(
    private val onDelete: (Long) -> Unit,
    private val item: ClothingItemUi,
) : () -> Unit {
    override fun invoke() {
        onDelete(item.entity.id)
    }
}
