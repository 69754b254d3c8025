/*
 * Runs the add and edit form for one item, with every field held in remembered state. For a
 * positive id, a LaunchedEffect loads the stored row and copies it into those states. On save, the
 * loaded row, or a blank new entity, is copied with the edited values and passed to the view model
 * with any pending picked photo. The photo button, the picker and the remove button change only
 * the four image states, so nothing is stored or deleted before save.
 */
package com.example.wardrobe.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.wardrobe.data.ClosetTagEntity
import com.example.wardrobe.data.ClothingItemEntity

/**
 * True when the item has a stored file or a legacy URI to show.
 */
internal fun String?.hasImage(thumbnailPath: String?, legacyImageUri: String?): Boolean =
    !isNullOrBlank() || !thumbnailPath.isNullOrBlank() || !legacyImageUri.isNullOrBlank()

/**
 * Binds a text field to one string state; the keyboard type is only an input hint, so numeric
 * fields can still hold any text.
 */
@Composable
internal fun FormField(label: String, state: MutableState<String>, keyboardType: KeyboardType = KeyboardType.Text) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    )
}

/**
 * Adds an item, or edits the stored one when itemId > 0. A picked photo stays pending until save,
 * when the repository imports it.
 */
@Composable
fun ItemFormScreen(itemId: Long, tags: List<ClosetTagEntity>, viewModel: WardrobeViewModel, onFinished: () -> Unit) {
    val loaded = remember { mutableStateOf<ClothingItemEntity?>(null) }
    val name = remember { mutableStateOf("") }
    val selectedTags = remember { mutableStateOf(emptyList<String>()) }
    val brand = remember { mutableStateOf("") }
    val price = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    val manualWearCount = remember { mutableStateOf("0") }
    val pendingImageUriState = remember { mutableStateOf<String?>(null) }
    val localImagePathState = remember { mutableStateOf<String?>(null) }
    val thumbnailPathState = remember { mutableStateOf<String?>(null) }
    val legacyImageUriState = remember { mutableStateOf<String?>(null) }
    // The effect is keyed on itemId, so a different id loads again. If no row is found, the fields
    // keep their empty defaults and save creates a new entity.
    LaunchedEffect(itemId) {
        if (itemId > 0) {
            viewModel.loadItem(itemId)?.let { item ->
                loaded.value = item
                name.value = item.name
                selectedTags.value = item.tags
                brand.value = item.brand
                price.value = item.price?.toString() ?: ""
                notes.value = item.notes
                manualWearCount.value = item.manualWearCount.toString()
                localImagePathState.value = item.localImagePath
                thumbnailPathState.value = item.thumbnailPath
                legacyImageUriState.value = item.imageUri
            }
        }
    }
    // A cancelled pick returns null and leaves any earlier pending photo in place.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) pendingImageUriState.value = uri.toString()
    }
    // On save, id, wearCount, lastWornEpochDay, status and imageHash come from the loaded row, or
    // from the blank defaults for a new item. A manual count that does not parse as an Int is
    // saved as 0, so "3.5" gives 0.
    FormColumn(
        title = if (itemId > 0) "编辑衣物" else "添加衣物",
        onCancel = onFinished,
        onSave = {
            val item = (loaded.value ?: ClothingItemEntity(
                name = "", tags = emptyList(), brand = "", price = null, notes = "", imageUri = null,
                manualWearCount = 0, wearCount = 0, lastWornEpochDay = null,
                localImagePath = null, thumbnailPath = null, imageHash = null,
            )).copy(
                name = name.value.trim(),
                tags = selectedTags.value,
                brand = brand.value.trim(),
                price = price.value.toDoubleOrNull(),
                notes = notes.value.trim(),
                manualWearCount = manualWearCount.value.toIntOrNull() ?: 0,
                imageUri = legacyImageUriState.value,
                localImagePath = localImagePathState.value,
                thumbnailPath = thumbnailPathState.value,
            )
            viewModel.saveItem(item, pendingImageUriState.value, onFinished)
        },
    ) {
        FormField("名称", name)
        // Chips come from the tags passed in, while the selection holds names, so a selected tag
        // missing from that list is still saved but has no chip.
        ChipRow(
            options = tags.map { it.name },
            label = { it },
            selected = { it in selectedTags.value },
            onClick = { selectedTags.toggle(it) },
        )
        FormField("品牌", brand)
        FormField("价格", price, KeyboardType.Decimal)
        FormField("备注", notes)
        FormField("手动穿着次数", manualWearCount, KeyboardType.Number)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedButton(onClick = {
                picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }) {
                PhotoButtonLabel(
                    pendingImageUriState,
                    localImagePathState,
                    thumbnailPathState,
                    legacyImageUriState,
                )(this)
            }
            // The remove button appears when there is a pending pick or any stored path or legacy
            // URI. Pressing it clears all four states, so the saved copy carries no image fields.
            if (!pendingImageUriState.value.isNullOrBlank() || localImagePathState.value.hasImage(thumbnailPathState.value, legacyImageUriState.value)) {
                TextButton(onClick = {
                    pendingImageUriState.value = null
                    localImagePathState.value = null
                    thumbnailPathState.value = null
                    legacyImageUriState.value = null
                }) { Text("移除照片") }
            }
        }
    }
}
