/*
 * Room data access for clothing items, wear logs, outfits and closet tags. Observe methods return
 * Flows that Room re-emits whenever their table changes, while suspend get methods read one
 * snapshot. Every @Insert uses REPLACE, so a row whose key already exists is deleted and
 * reinserted. The Long-returning inserts give the row id, and an outfit with id 0 gets a generated
 * one.
 */
package com.example.wardrobe.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface WardrobeDao {
    @Query("SELECT * FROM clothing_items ORDER BY createdAtEpochDay DESC")
    fun observeItems(): Flow<List<ClothingItemEntity>>

    /**
     * Unordered, unlike observeItems.
     */
    @Query("SELECT * FROM clothing_items")
    suspend fun getAllItems(): List<ClothingItemEntity>

    @Query("SELECT * FROM clothing_items WHERE id = :id")
    suspend fun getItemById(id: Long): ClothingItemEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertItem(item: ClothingItemEntity): Long

    @Query("DELETE FROM clothing_items WHERE id = :id")
    suspend fun deleteItem(id: Long)

    /**
     * Writes both columns at once, and a null lastWornEpochDay clears that column; nothing changes
     * when no row has itemId.
     */
    @Query("UPDATE clothing_items SET wearCount = :wearCount, lastWornEpochDay = :lastWornEpochDay WHERE id = :itemId")
    suspend fun updateWearStats(itemId: Long, wearCount: Int, lastWornEpochDay: Long?)

    @Query("SELECT * FROM wear_logs ORDER BY dateEpochDay DESC")
    fun observeWearLogs(): Flow<List<WearLogEntity>>

    @Query("SELECT * FROM wear_logs ORDER BY dateEpochDay DESC")
    suspend fun getAllWearLogs(): List<WearLogEntity>

    /**
     * LIMIT 1 keeps the result to a single row, and the result is null when no log matches.
     */
    @Query("SELECT * FROM wear_logs WHERE id = :id LIMIT 1")
    suspend fun getWearLogById(id: Long): WearLogEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertWearLog(log: WearLogEntity): Long

    @Query("DELETE FROM wear_logs WHERE id = :id")
    suspend fun deleteWearLog(id: Long)

    @Query("SELECT * FROM outfits ORDER BY createdAtEpochDay DESC")
    fun observeOutfits(): Flow<List<OutfitEntity>>

    @Query("SELECT * FROM outfits ORDER BY createdAtEpochDay DESC")
    suspend fun getAllOutfits(): List<OutfitEntity>

    @Query("SELECT * FROM outfits WHERE id = :id LIMIT 1")
    suspend fun getOutfitById(id: Long): OutfitEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertOutfit(outfit: OutfitEntity): Long

    @Query("DELETE FROM outfits WHERE id = :id")
    suspend fun deleteOutfit(id: Long)

    /**
     * Tags with the same position fall back to name order.
     */
    @Query("SELECT * FROM closet_tags ORDER BY position ASC, name ASC")
    fun observeTags(): Flow<List<ClosetTagEntity>>

    @Query("SELECT * FROM closet_tags ORDER BY position ASC, name ASC")
    suspend fun getAllTags(): List<ClosetTagEntity>

    /**
     * Null when closet_tags is empty, since MAX over no rows is NULL.
     */
    @Query("SELECT MAX(position) FROM closet_tags")
    suspend fun getMaxTagPosition(): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertTag(tag: ClosetTagEntity)

    /**
     * Deletes every tag row with this name.
     */
    @Query("DELETE FROM closet_tags WHERE name = :name")
    suspend fun deleteTag(name: String)
}
