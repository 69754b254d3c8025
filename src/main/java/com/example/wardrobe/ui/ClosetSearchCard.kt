/*
 * Draws the top card of the closet list: a search field, a line naming the selected tag, and a
 * count of the filtered items. It reads and writes the same MutableState objects that ClosetScreen
 * filters with. Typing or clearing here therefore recomposes the screen and refilters the list.
 * The count comes from the list passed in at that recomposition.
 */
package com.example.wardrobe.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.wardrobe.data.ClothingItemUi

// Closet：衣橱顶部卡片（搜索框 / 标签信息）的承载 Item
internal class ClosetSearchCard(
    private val searchQueryState: MutableState<String>,
    private val filteredItems: List<ClothingItemUi>,
    private val selectedTagState: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The card sits at the start of a full-width box and is capped at 280dp, so on wide
        // screens it stays start-aligned instead of stretching.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            WardrobeCard(
                modifier = Modifier.widthIn(max = 280.dp),
                horizontalPadding = 10.dp,
                verticalPadding = 4.dp
            ) {
                val searchQuery = searchQueryState.value
                // The field's height is fixed at 52dp and its width capped at 236dp, so it fits
                // inside the 280dp card with 10dp padding on each side.
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = { searchQueryState.value = it },
                    modifier = Modifier.widthIn(max = 236.dp).height(52.dp),
                    placeholder = { Text("搜索衣物") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    trailingIcon = {
                        // 仅在有输入时显示清空按钮
                        if (searchQueryState.value.isNotEmpty()) {
                            // Clearing sets the query to an empty string, which matches every item
                            // again and hides this button.
                            IconButton(onClick = { searchQueryState.value = "" }) {
                                Icon(Icons.Default.Close, contentDescription = null)
                            }
                        }
                    },
                    singleLine = true
                )
                Text(
                    text = "当前标签：${selectedTagState.value}",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium
                )
                Text(
                    text = "共找到 ${filteredItems.size} 件衣物",
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
