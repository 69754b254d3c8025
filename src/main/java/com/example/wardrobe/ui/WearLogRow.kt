package com.example.wardrobe.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.wardrobe.data.WearLogUi

/**
 * Carries the list and callbacks into the index-based row lambda. The row is picked by position,
 * so items must be the list whose size was passed as count.
 */
class WearLogRow(
    val items: List<WearLogUi>,
    val onEdit: (Long) -> Unit,
    val onDelete: (Long) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index is the row index into items, so items must be the same list the count came from, or
        // this throws.
        val ui = items[index]
        // Both callbacks pass this row's entity id, so edit and delete act on the tapped log.
        WearLogCard(
            ui,
            { onEdit(ui.entity.id) },
            { onDelete(ui.entity.id) },
        )
    }
}
