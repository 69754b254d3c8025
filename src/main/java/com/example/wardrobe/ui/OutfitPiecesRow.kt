/*
 * Adds an outfit's pieces to a lazy list scope, each as a 72dp column with a 64dp photo above its
 * name on one centred, ellipsised line. It runs on a LazyListScope rather than being composable
 * itself, so it must be called from inside a lazy list's content builder.
 */
package com.example.wardrobe.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.example.wardrobe.data.OutfitUi

internal class OutfitPiecesRow(
    private val outfit: OutfitUi,
) : (LazyListScope) -> Unit {
    /**
     * Items are keyed by piece id, so an outfit must not list the same piece twice among its first
     * six.
     */
    override fun invoke(scope: LazyListScope) {
        // Only the first six pieces of the outfit are previewed.
        scope.items(
            items = outfit.items.take(6),
            key = { it.id },
        ) { item ->
            Column(
                modifier = Modifier.width(72.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                PhotoPreview(item = item, sizeDp = 64)
                Text(
                    text = item.name,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(top = 4.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
