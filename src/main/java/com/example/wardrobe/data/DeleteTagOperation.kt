/*
 * Removes a user tag when run as a suspend block: the tag row is deleted first, then every item
 * listing that name is rewritten without it.
 */
package com.example.wardrobe.data

import kotlinx.coroutines.CoroutineScope

internal class DeleteTagOperation(
    private val name: String,
    private val repository: WardrobeRepository
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Names in the default list are never removed.
        if (name in ClosetDefaults.defaultTags) return
        repository.dao.deleteTag(name)
        val items = repository.dao.getAllItems()
        items.forEach { item ->
            if (name in item.tags) {
                repository.dao.upsertItem(item.copy(tags = item.tags.filterNot { it == name }))
            }
        }
    }
}
