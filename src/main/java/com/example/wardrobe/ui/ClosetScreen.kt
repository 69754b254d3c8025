/*
 * Builds the closet list from three remembered strings: the search text, the selected tag and the
 * draft tag name. Each recomposition filters the items with them, then LazyColumn shows a search
 * card, the tag card and one keyed ItemCard per match. Tag adds and deletes leave through
 * callbacks, and ItemCard lays out one item with its photo, details and a delete button.
 */
package com.example.wardrobe.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.wardrobe.data.ClosetTagEntity
import com.example.wardrobe.data.ClothingItemUi

/**
 * This pseudo-tag means no tag filter; it is always the first chip and the starting selection.
 */
private const val ALL_TAGS = "全部"

/**
 * The closet: search and tag filter over the items, the tag editor, then one card per item.
 */
@Composable
fun ClosetScreen(
    items: List<ClothingItemUi>,
    tags: List<ClosetTagEntity>,
    onItemClick: (Long) -> Unit,
    onDeleteItem: (Long) -> Unit,
    onAddTag: (String) -> Unit,
    onDeleteTag: (String) -> Unit,
) {
    // These use plain remember, so the search, the filter and the draft tag reset when the screen
    // leaves composition.
    val searchQueryState = remember { mutableStateOf("") }
    val selectedTagState = remember { mutableStateOf(ALL_TAGS) }
    val newTagState = remember { mutableStateOf("") }
    val query = searchQueryState.value.trim()
    // Both tests must pass. With tag Winter selected and query "coat", an item tagged Winter and
    // named "Wool Coat" stays. An item tagged Winter with no "coat" in its name, brand, notes or
    // tags is dropped. An empty query matches every item.
    val filteredItems = items.filter { ui ->
        val item = ui.entity
        (selectedTagState.value == ALL_TAGS || selectedTagState.value in item.tags) &&
            (listOf(item.name, item.brand, item.notes) + item.tags).any { it.contains(query, ignoreCase = true) }
    }
    // This is null when ALL_TAGS is selected or the selected name is not in tags, and then the
    // delete button stays hidden.
    val selectedTag = tags.firstOrNull { it.name == selectedTagState.value }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The search card shares the query and tag states, so its count matches filteredItems.
        item { ClosetSearchCard(searchQueryState, filteredItems, selectedTagState)(this) }
        item {
            WardrobeCard {
                ChipRow(
                    options = listOf(ALL_TAGS) + tags.map { it.name },
                    label = { it },
                    selected = { it == selectedTagState.value },
                    onClick = { selectedTagState.value = it },
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = newTagState.value,
                        onValueChange = { newTagState.value = it },
                        modifier = Modifier.weight(1f),
                        placeholder = { Text("新标签") },
                        singleLine = true,
                    )
                    // The raw text goes to onAddTag and the field clears at once; no trimming,
                    // blank check or duplicate check happens here.
                    TextButton(onClick = { onAddTag(newTagState.value); newTagState.value = "" }) { Text("添加标签") }
                }
                // Default tags can't be deleted, so only a selected tag of the user's own offers it.
                if (selectedTag != null && !selectedTag.isDefault) {
                    // The selection goes back to ALL_TAGS so the filter does not point at the
                    // removed tag.
                    TextButton(onClick = { onDeleteTag(selectedTag.name); selectedTagState.value = ALL_TAGS }) {
                        Text("删除标签「${selectedTag.name}」")
                    }
                }
            }
        }
        // Entity ids are the keys, so they must be unique in the list or LazyColumn throws; the
        // cast holds because the key lookup only sees filteredItems.
        items(
            count = filteredItems.size,
            key = ClosetItemKey(
                { (it as ClothingItemUi).entity.id },
                filteredItems,
            ),
            contentType = ClosetItemContentType(
                ClosetItemNoContentType,
                filteredItems,
            ),
        ) { index ->
            ClosetItemRow(filteredItems, onItemClick, onDeleteItem)(this, index)
        }
    }
}

/**
 * One item: photo, name, tags and brand, wears and price; tapping it edits it.
 */
@Composable
fun ItemCard(item: ClothingItemUi, onEdit: () -> Unit, onDelete: () -> Unit) {
    val entity = item.entity
    WardrobeCard(modifier = Modifier.clickable(onClick = onEdit)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            PhotoPreview(item = entity, sizeDp = 72)
            Column(modifier = Modifier.weight(1f)) {
                Text(entity.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // Tags and brand share one line, and blank entries are dropped to avoid empty
                // separators, so tags [Shirt] with brand "" give just "Shirt".
                Text((entity.tags + entity.brand).filter { it.isNotBlank() }.joinToString(" · "), style = MaterialTheme.typography.bodySmall)
                Text(
                    "穿着 ${entity.wearCount} 次" + (entity.price?.let { " · ${moneyText(it)}" } ?: ""),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, contentDescription = "删除") }
        }
    }
}
