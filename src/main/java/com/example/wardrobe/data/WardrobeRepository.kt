/*
 * Presents the wardrobe as one reactive snapshot and sends every read and write to the DAO on the
 * IO dispatcher. The snapshot flow joins four DAO streams, resolves stored item ids to item
 * entities, and derives cost per wear and summary stats. Saving an item, saving or deleting a wear
 * log, and deleting an item all end by rebuilding each item's wear count and last-worn day from
 * every wear log. The DAO streams then push those stored values back into the snapshot. Deleting
 * an item or outfit also strips references to it from outfits and wear logs.
 */
package com.example.wardrobe.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

class WardrobeRepository(
    internal val dao: WardrobeDao,
    internal val imageStorageManager: ImageStorageManager,
) {
    /**
     * combine emits again whenever any of the four streams emits, so any write that reaches the
     * DAO refreshes the whole snapshot.
     */
    val snapshot: Flow<WardrobeSnapshot> = combine(
        dao.observeItems(),
        dao.observeTags(),
        dao.observeOutfits(),
        dao.observeWearLogs(),
    ) { items, tags, outfits, wearLogs ->
        val itemMap = items.associateBy { it.id }
        val itemUi = items.map { item ->
            ClothingItemUi(
                entity = item,
                costPerWear = item.price?.takeIf { item.wearCount > 0 }?.div(item.wearCount),
            )
        }
        val outfitUi = outfits.map { outfit ->
            OutfitUi(
                entity = outfit,
                items = outfit.itemIds.mapNotNull(itemMap::get),
            )
        }
        val wearLogUi = wearLogs.map { log ->
            WearLogUi(
                entity = log,
                items = log.itemIds.mapNotNull(itemMap::get),
                outfitName = outfits.firstOrNull { it.id == log.outfitId }?.name,
            )
        }
        WardrobeSnapshot(
            items = itemUi,
            tags = tags,
            outfits = outfitUi,
            wearLogs = wearLogUi,
            stats = buildStats(itemUi),
        )
    }

    suspend fun getItem(id: Long): ClothingItemEntity? = withContext(Dispatchers.IO) { dao.getItemById(id) }
    suspend fun getOutfit(id: Long): OutfitEntity? = withContext(Dispatchers.IO) { dao.getOutfitById(id) }
    suspend fun getWearLog(id: Long): WearLogEntity? = withContext(Dispatchers.IO) { dao.getWearLogById(id) }

    suspend fun saveItem(item: ClothingItemEntity, pendingImageUri: String? = null) {
        withContext(Dispatchers.IO) {
            // Recalculation runs after the save, so the saved item's manual wear count is part of
            // the stored totals.
            SaveItemOperation(item, pendingImageUri, this@WardrobeRepository)(this)
            recalculateWearStats()
        }
    }

    suspend fun addTag(name: String) {
        // The operation object is passed as the withContext block itself and runs with this
        // repository.
        withContext(Dispatchers.IO, AddTagOperation(name, this))
    }

    suspend fun deleteTag(name: String) {
        withContext(Dispatchers.IO, DeleteTagOperation(name, this))
    }

    suspend fun saveOutfit(outfit: OutfitEntity): Long = withContext(Dispatchers.IO) { dao.upsertOutfit(outfit) }

    suspend fun saveWearLog(log: WearLogEntity) {
        withContext(Dispatchers.IO) {
            dao.upsertWearLog(log)
            recalculateWearStats()
        }
    }

    suspend fun deleteItem(id: Long) {
        withContext(Dispatchers.IO) {
            // Read before deleting so the image paths are still known; a missing item passes null
            // paths.
            val entity = dao.getItemById(id)
            dao.deleteItem(id)
            imageStorageManager.deleteImage(entity?.localImagePath, entity?.thumbnailPath)

            dao.getAllOutfits().forEach { outfit ->
                if (id in outfit.itemIds) {
                    dao.upsertOutfit(outfit.copy(itemIds = outfit.itemIds.filterNot { it == id }))
                }
            }
            dao.getAllWearLogs().forEach { log ->
                if (id in log.itemIds) {
                    dao.upsertWearLog(log.copy(itemIds = log.itemIds.filterNot { it == id }))
                }
            }
            recalculateWearStats()
        }
    }

    suspend fun deleteOutfit(id: Long) {
        withContext(Dispatchers.IO) {
            dao.deleteOutfit(id)
            // Logs survive outfit deletion and only lose their link, so wear stats need no
            // recalculation here.
            dao.getAllWearLogs().forEach { log ->
                if (log.outfitId == id) {
                    dao.upsertWearLog(log.copy(outfitId = null))
                }
            }
        }
    }

    suspend fun deleteWearLog(id: Long) {
        withContext(Dispatchers.IO) {
            dao.deleteWearLog(id)
            recalculateWearStats()
        }
    }

    /**
     * Rebuilds the stats from scratch using every wear log, so it gives the same result however
     * many times it runs.
     */
    private suspend fun recalculateWearStats() {
        val wearLogs = dao.getAllWearLogs()
        val items = dao.getAllItems()
        val wearCounts = mutableMapOf<Long, Int>()
        val lastWornAt = mutableMapOf<Long, Long>()

        // For example, logs on days 100 and 105 that both list item 7 give it a count of 2 and a
        // last-worn day of 105; an id repeated within one log counts twice.
        wearLogs.forEach { log ->
            log.itemIds.forEach { itemId ->
                wearCounts[itemId] = (wearCounts[itemId] ?: 0) + 1
                val currentLast = lastWornAt[itemId]
                if (
                    currentLast == null ||
                    log.dateEpochDay > currentLast
                ) {
                    lastWornAt[itemId] = log.dateEpochDay
                }
            }
        }

        // Logged wears plus manually entered wears, never below zero
        items.forEach { item ->
            dao.updateWearStats(
                itemId = item.id,
                wearCount = ((wearCounts[item.id] ?: 0) + item.manualWearCount).coerceAtLeast(0),
                lastWornEpochDay = lastWornAt[item.id],
            )
        }
    }

    private fun buildStats(items: List<ClothingItemUi>) = StatsSummary(
        totalItems = items.size,
        totalValue = items.sumOf { it.entity.price ?: 0.0 },
        totalWearCount = items.sumOf { it.entity.wearCount },
        unwornCount = items.count { it.entity.wearCount == 0 },
        mostWornItem = items.maxByOrNull { it.entity.wearCount }?.entity?.takeIf { it.wearCount > 0 },
        highestCostPerWearItem = items.filter { (it.costPerWear ?: 0.0) > 0.0 }.maxByOrNull { it.costPerWear ?: 0.0 },
    )
}
