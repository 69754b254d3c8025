/*
 * Calls WardrobeRepository directly, with the app's image storage and no UI, and reads the results
 * back through dao(). Covers the tag rules, wear counting and image replacement; the database is
 * closed after each test.
 */
package com.example.wardrobe

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.wardrobe.data.ImageStorageManager
import com.example.wardrobe.data.WardrobeRepository
import com.example.wardrobe.data.WearLogEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

@RunWith(AndroidJUnit4::class)
class RepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A new repository is built for each test, since JUnit creates one instance per test method.
     */
    private val repository = WardrobeRepository(dao(), ImageStorageManager(context))

    @After
    fun tearDown() = closeDatabase()

    @Test
    fun blankOrExistingTagsAreNotAddedAndDefaultTagsAreNeverDeleted() = runBlocking {
        val id = dao().upsertItem(item("衬衫", listOf("上装")))
        // A blank name and a padded copy of an existing tag both add nothing, and deleting the
        // default 上装 leaves it on the item.
        repository.addTag("   ")
        repository.addTag(" 上装 ")
        repository.deleteTag("上装")
        assertEquals(listOf("上装", "下装", "鞋子"), dao().getAllTags().map { it.name })
        assertEquals(listOf("上装"), dao().getItemById(id)!!.tags)
    }

    @Test
    fun wearStatsCountLoggedAndManualWearsWithTheLatestDay() = runBlocking {
        // manual sets a wear count kept apart from logs; wearCount adds the number of logs that
        // list the item.
        val worn = dao().upsertItem(item("外套", manual = 1))
        val never = dao().upsertItem(item("领带", manual = 2))
        repository.saveWearLog(WearLogEntity(dateEpochDay = 9, note = "", outfitId = null, itemIds = listOf(worn)))
        // Day 5 is saved after day 9, yet lastWornEpochDay stays 9, the latest day rather than the
        // last one saved. The count is 1 manual plus 2 logs, giving 3.
        repository.saveWearLog(WearLogEntity(dateEpochDay = 5, note = "", outfitId = null, itemIds = listOf(worn)))
        assertEquals(3 to 9L, dao().getItemById(worn)!!.let { it.wearCount to it.lastWornEpochDay })
        // 领带 is in no log, so its wearCount is just its manual 2 and it has no last day.
        assertEquals(2 to null, dao().getItemById(never)!!.let { it.wearCount to it.lastWornEpochDay })
    }

    @Test
    fun replacingAnImageDeletesTheOldFiles() = runBlocking {
        val photos = listOf("first", "second").map { File(context.cacheDir, it).apply { writeText(it) } }
        // Each save copies the picked file. Saving again with a second file must delete the first
        // copy and store a different hash, since the two files hold different text.
        repository.saveItem(item("帽子"), Uri.fromFile(photos[0]).toString())
        val first = dao().getAllItems().single()
        repository.saveItem(first, Uri.fromFile(photos[1]).toString())
        val second = dao().getAllItems().single()
        assertFalse(File(first.localImagePath!!).exists())
        assertTrue(File(second.localImagePath!!).exists())
        assertTrue(first.imageHash != second.imageHash)
    }
}
