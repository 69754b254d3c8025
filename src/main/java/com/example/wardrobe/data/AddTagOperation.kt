package com.example.wardrobe.data

import kotlinx.coroutines.CoroutineScope

/**
 * Adds a user tag at the end of the tag order. Blank names and names already stored do nothing.
 */
internal class AddTagOperation(
    private val name: String,
    private val repository: WardrobeRepository
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Tags are stored trimmed, so a name differing only by surrounding spaces counts as the
        // same tag.
        val trimmed = name.trim()
        if (trimmed.isBlank()) return
        val existing = repository.dao.getAllTags().map { it.name }
        // The match is exact and case-sensitive, so "Shirt" and "shirt" are kept as two tags.
        if (trimmed in existing) return
        // New tags go after the current last position; with a maximum of 4 the new tag gets 5,
        // and the first tag of an empty table gets 0.
        val nextPosition = (repository.dao.getMaxTagPosition() ?: -1) + 1
        repository.dao.upsertTag(
            ClosetTagEntity(
                name = trimmed,
                position = nextPosition,
                isDefault = false
            )
        )
    }
}
