package com.example.wardrobe.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.wardrobe.data.ClothingItemEntity
import com.example.wardrobe.data.OutfitEntity
import com.example.wardrobe.data.OutfitUi

/**
 * One card per outfit: name, occasion, notes, a preview of its pieces, then edit and delete.
 */
@Composable
fun OutfitsScreen(outfits: List<OutfitUi>, onOpen: (Long) -> Unit, onDelete: (Long) -> Unit) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(outfits, key = { it.entity.id }) { outfit ->
            WardrobeCard {
                Text(outfit.entity.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                if (outfit.entity.occasion.isNotBlank()) Text("场合：${outfit.entity.occasion}")
                if (outfit.entity.notes.isNotBlank()) Text(outfit.entity.notes, style = MaterialTheme.typography.bodySmall)
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = OutfitPiecesRow(outfit),
                )
                Row {
                    TextButton(onClick = remember(onOpen, outfit) { OutfitEditClick(onOpen, outfit) }) {
                        Text("编辑")
                    }
                    TextButton(onClick = remember(onDelete, outfit) { OutfitDeleteClick(onDelete, outfit) }) {
                        Text("删除")
                    }
                }
            }
        }
    }
}

/**
 * Makes an outfit, or edits the stored one when outfitId > 0, from the closet's items.
 */
@Composable
fun OutfitFormScreen(outfitId: Long, items: List<ClothingItemEntity>, viewModel: WardrobeViewModel, onFinished: () -> Unit) {
    val loaded = remember { mutableStateOf<OutfitEntity?>(null) }
    val name = remember { mutableStateOf("") }
    val occasion = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    val itemIds = remember { mutableStateOf(emptyList<Long>()) }
    LaunchedEffect(outfitId) {
        if (outfitId > 0) {
            viewModel.loadOutfit(outfitId)?.let { outfit ->
                loaded.value = outfit
                name.value = outfit.name
                occasion.value = outfit.occasion
                notes.value = outfit.notes
                itemIds.value = outfit.itemIds
            }
        }
    }
    FormColumn(
        title = if (outfitId > 0) "编辑搭配" else "新建搭配",
        onCancel = onFinished,
        onSave = {
            val outfit = (loaded.value ?: OutfitEntity(name = "", occasion = "", notes = "", itemIds = emptyList())).copy(
                name = name.value.trim(),
                occasion = occasion.value.trim(),
                notes = notes.value.trim(),
                itemIds = itemIds.value,
            )
            viewModel.saveOutfit(outfit, onFinished)
        },
    ) {
        FormField("名称", name)
        FormField("场合", occasion)
        FormField("备注", notes)
        Text("单品", fontWeight = FontWeight.Bold)
        ItemChips(items, itemIds)
    }
}

/**
 * Chips of the closet's items; tapping one adds it to or takes it from itemIds.
 */
@Composable
internal fun ItemChips(items: List<ClothingItemEntity>, itemIds: MutableState<List<Long>>) {
    ChipRow(items, label = { it.name }, selected = { it.id in itemIds.value }, onClick = { itemIds.toggle(it.id) })
}
