/*
 * Draws the item at an index as an ItemCard. The id-taking callbacks become no-argument click
 * handlers, remembered per callback and item, so they are rebuilt only when one of those changes.
 */
package com.example.wardrobe.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.example.wardrobe.data.ClothingItemUi

class ClosetItemRow(
    private val items: List<ClothingItemUi>,
    private val onEdit: (Long) -> Unit,
    private val onDelete: (Long) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        ItemCard(
            item = item,
            onEdit = remember(onEdit, item) { ItemEditClick(onEdit, item) },
            onDelete = remember(onDelete, item) { ItemDeleteClick(onDelete, item) },
        )
    }
}
