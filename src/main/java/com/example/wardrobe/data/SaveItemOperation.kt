/*
 * Saves one item after settling its image fields, and takes the first case that matches. A
 * non-blank pending URI is imported into app storage, and the item becomes READY with the new
 * paths and hash. Otherwise a local path keeps the item READY, a bare legacy URI marks it MISSING,
 * and no image at all clears every image field as EMPTY. The import runs before the upsert, so if
 * it throws, neither the row nor the old files change.
 */
package com.example.wardrobe.data

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

internal class SaveItemOperation(
    private val item: ClothingItemEntity,
    private val pendingImageUri: String?,
    private val repository: WardrobeRepository
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only a positive id is looked up, so a new item with id 0 has no earlier row and existing
        // is null.
        val existing = item.id.takeIf { it > 0 }?.let { repository.dao.getItemById(it) }
        // This is also true when there is no earlier row, so the first import for a new item never
        // leads to a delete.
        val oldImageWasMissing = existing?.localImagePath.isNullOrBlank() && existing?.thumbnailPath.isNullOrBlank()
        val pendingToStore = pendingImageUri?.takeIf { it.isNotBlank() }
        var importedImage: StoredImage? = null
        val prepared = when {
            pendingToStore != null -> {
                val stored = repository.imageStorageManager.importImage(Uri.parse(pendingToStore))
                importedImage = stored
                item.copy(
                    imageUri = pendingToStore,
                    localImagePath = stored.localImagePath,
                    thumbnailPath = stored.thumbnailPath,
                    status = ClothingImageStatus.READY,
                    imageHash = stored.imageHash
                )
            }
            !item.localImagePath.isNullOrBlank() -> item.copy(status = ClothingImageStatus.READY)
            !item.imageUri.isNullOrBlank() -> item.copy(status = ClothingImageStatus.MISSING)
            else -> item.copy(
                imageUri = null,
                localImagePath = null,
                thumbnailPath = null,
                status = ClothingImageStatus.EMPTY,
                imageHash = null
            )
        }
        repository.dao.upsertItem(prepared)
        // Drop the previously stored files when the item lost its image or a new one replaced it.
        if (
            (pendingToStore == null &&
                item.localImagePath.isNullOrBlank() &&
                item.thumbnailPath.isNullOrBlank() &&
                item.imageUri.isNullOrBlank()) ||
            (importedImage != null && !oldImageWasMissing)
        ) {
            repository.imageStorageManager.deleteImage(
                originalPath = existing?.localImagePath,
                thumbnailPath = existing?.thumbnailPath
            )
        }
    }
}
