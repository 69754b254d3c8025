/*
 * Drives the closet tab end to end. Items are either seeded through dao() or entered in the forms,
 * and the test checks both the screen and the rows read back from dao(). Covers ordering and
 * filtering, adding and deleting tags, picking and removing a photo, and deleting an item, which
 * also clears it from outfits, logs and image files.
 */
package com.example.wardrobe

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.wardrobe.data.ClothingImageStatus
import com.example.wardrobe.data.OutfitEntity
import com.example.wardrobe.data.WearLogEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AndroidJUnit4::class)
class ClosetTest : MainActivityTest() {
    @Test
    fun closetListsNewestFirstAndSearchAndTagNarrowIt() {
        // Items are seeded directly so that createdAt sets their order; 200 is newer than 100, so
        // 新牛仔裤 must appear higher.
        runBlocking {
            dao().upsertItem(item("旧T恤", listOf("上装"), createdAt = 100))
            dao().upsertItem(item("新牛仔裤", listOf("下装"), createdAt = 200))
        }
        composeRule.waitForText("共找到 2 件衣物")
        // Compares top bounds in root coordinates; a smaller top means higher on the screen.
        val newer = composeRule.onNodeWithText("新牛仔裤").fetchSemanticsNode().boundsInRoot.top
        assertTrue(newer < composeRule.onNodeWithText("旧T恤").fetchSemanticsNode().boundsInRoot.top)

        // Lower-case t恤 must still find 旧T恤, so the search ignores case.
        composeRule.onNodeWithText("搜索衣物").performTextInput("t恤")
        composeRule.waitForText("共找到 1 件衣物")
        composeRule.onNodeWithText("新牛仔裤").assertDoesNotExist()
        composeRule.onNodeWithText("t恤").performTextClearance()

        // With the query cleared, only the 下装 tag narrows the list, down to the jeans.
        composeRule.onNode(chip("下装")).performClick()
        composeRule.waitForText("当前标签：下装")
        composeRule.onNodeWithText("共找到 1 件衣物").assertIsDisplayed()
        composeRule.onNodeWithText("旧T恤").assertDoesNotExist()
    }

    @Test
    fun tagIsAddedTrimmedAndDeletedFromEveryItem() {
        runBlocking { dao().upsertItem(item("风衣", listOf("上装"))) }
        composeRule.waitForText("共找到 1 件衣物")
        // The padded input must be stored as 外套 and placed after the three default tags, at
        // position 3.
        composeRule.onNodeWithText("新标签").performTextInput("  外套 ")
        composeRule.onNodeWithText("添加标签").performClick()
        composeRule.waitForText("已添加标签：", substring = true)
        val added = runBlocking { dao().getAllTags() }.last()
        assertEquals("外套" to 3, added.name to added.position)

        // The tag is attached to the item through dao() rather than the form, and the card then
        // reads 上装 · 外套.
        runBlocking { dao().upsertItem(dao().getAllItems().single().let { it.copy(tags = it.tags + "外套") }) }
        composeRule.waitForText("上装 · 外套")
        composeRule.onNode(chip("外套")).performClick()
        // Deleting the tag must drop it from the tag list and from every item that carries it,
        // which leaves 风衣 with 上装 only.
        composeRule.onNodeWithText("删除标签「外套」").performClick()
        composeRule.waitForText("已删除标签：外套")
        assertEquals(listOf("上装", "下装", "鞋子"), runBlocking { dao().getAllTags() }.map { it.name })
        assertEquals(listOf("上装"), runBlocking { dao().getAllItems() }.single().tags)
    }

    @Test
    fun itemFormAddsWithPickedPhotoThenEditsAndClearsIt() {
        composeRule.waitForText("共找到 0 件衣物")
        composeRule.onNode(isAddButton).performClick()
        composeRule.waitForText("添加衣物")
        composeRule.onNodeWithText("名称").performTextInput("白衬衫")
        composeRule.onNodeWithText("上装").performClick()
        composeRule.onNodeWithText("价格").performTextInput("199")
        // Under Robolectric the picker never opens. The test takes the recorded launch and answers
        // it with RESULT_OK and the PNG's file Uri as the picked photo.
        composeRule.onNodeWithText("选择照片").performClick()
        val activity = composeRule.activity
        val photo = File(activity.cacheDir, "photo.png")
        // A real 64 by 48 bitmap is written as PNG so the saved photo is a file that can be
        // decoded.
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Waiting for idle lets the click's launch reach the activity before
        // nextStartedActivityForResult is read.
        composeRule.waitForIdle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        composeRule.waitForText("更换照片")
        composeRule.saveForm()
        composeRule.waitForText("共找到 1 件衣物")
        composeRule.onNodeWithContentDescription("白衬衫").assertIsDisplayed()
        val saved = runBlocking { dao().getAllItems() }.single()
        assertEquals(listOf("上装") to 199.0, saved.tags to saved.price)
        // A saved photo marks the item READY, with a hash and two files: the copied image and its
        // thumbnail.
        assertEquals(ClothingImageStatus.READY, saved.status)
        assertNotNull(saved.imageHash)
        val files = listOf(File(saved.localImagePath!!), File(saved.thumbnailPath!!))
        assertTrue(files.all { it.exists() })

        composeRule.onNodeWithText("白衬衫").performClick()
        composeRule.waitForText("编辑衣物")
        composeRule.waitForText("白衬衫")
        composeRule.onNodeWithText("白衬衫").performTextReplacement("米色衬衫")
        // Removing the photo and saving must set the status back to EMPTY and delete both files,
        // while the item keeps its id.
        composeRule.onNodeWithText("移除照片").performClick()
        composeRule.onNodeWithText("选择照片").assertIsDisplayed()
        composeRule.saveForm()
        composeRule.waitForText("米色衬衫")
        val edited = runBlocking { dao().getAllItems() }.single()
        assertEquals(saved.id to ClothingImageStatus.EMPTY, edited.id to edited.status)
        assertTrue(files.none { it.exists() })
    }

    @Test
    fun deletingAnItemRemovesItsFilesAndItsIdFromOutfitsAndLogs() {
        // Two temp files with content are linked to the item as image and thumbnail, so their
        // deletion can be checked.
        val files = listOf("a.jpg", "a_thumb.jpg").map { File.createTempFile("item", it).apply { writeText("x") } }
        val (deleted, kept) = runBlocking {
            // createdAt 2 sorts 旧帽子 first, so the first 删除 button deletes it.
            val a = dao().upsertItem(item("旧帽子", createdAt = 2).copy(localImagePath = files[0].path, thumbnailPath = files[1].path))
            val b = dao().upsertItem(item("围巾", createdAt = 1))
            dao().upsertOutfit(OutfitEntity(name = "冬日", occasion = "", notes = "", itemIds = listOf(a, b)))
            dao().upsertWearLog(WearLogEntity(dateEpochDay = 1, note = "", outfitId = null, itemIds = listOf(a, b)))
            a to b
        }
        composeRule.waitForText("共找到 2 件衣物")
        composeRule.onAllNodesWithContentDescription("删除").onFirst().performClick()
        composeRule.waitForText("已删除衣物")
        composeRule.waitUntilGone("旧帽子")
        runBlocking {
            assertEquals(listOf(kept), dao().getAllOutfits().single().itemIds)
            assertEquals(listOf(kept), dao().getAllWearLogs().single().itemIds)
            // 围巾 still appears in one log, so its wearCount is 1.
            assertEquals(1, dao().getItemById(kept)!!.wearCount)
            assertEquals(null, dao().getItemById(deleted))
        }
        assertFalse(files.any { it.exists() })
    }
}
