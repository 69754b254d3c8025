/*
 * Builds an outfit through the form, edits it, then deletes it. It checks that a wear log pointing
 * at the outfit keeps its pieces but loses the outfit link.
 */
package com.example.wardrobe

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.wardrobe.data.WearLogEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class OutfitsTest : MainActivityTest() {
    @Test
    fun outfitIsMadeEditedAndDeletedUnlinkingItsLogs() {
        // upsertItem returns the new id; the ids are kept in creation order for the later checks.
        val itemIds = runBlocking { listOf(dao().upsertItem(item("衬衫")), dao().upsertItem(item("西裤"))) }
        composeRule.waitForText("共找到 2 件衣物")
        composeRule.openTab("搭配")
        composeRule.onNode(isAddButton).performClick()
        composeRule.waitForText("新建搭配")
        composeRule.onNodeWithText("名称").performTextInput("通勤")
        composeRule.onNodeWithText("场合").performTextInput("上班")
        composeRule.onNode(chip("衬衫")).performClick()
        composeRule.onNode(chip("西裤")).performClick()
        composeRule.saveForm()
        composeRule.waitForText("场合：上班")
        listOf("通勤", "衬衫", "西裤").forEach { composeRule.onNodeWithText(it).assertIsDisplayed() }

        composeRule.onNodeWithText("编辑").performClick()
        composeRule.waitForText("通勤")
        composeRule.onNodeWithText("通勤").performTextReplacement("周一通勤")
        // Tapping a picked chip unpicks it, so only 衬衫, the first id, remains.
        composeRule.onNode(chip("西裤")).performClick()
        composeRule.saveForm()
        composeRule.waitForText("周一通勤")
        composeRule.onNodeWithText("西裤").assertDoesNotExist()

        val outfit = runBlocking { dao().getAllOutfits() }.single()
        assertEquals(itemIds.take(1), outfit.itemIds)
        // The log is written directly with the outfit's id and both pieces, so the deletion below
        // can be checked against it.
        runBlocking { dao().upsertWearLog(WearLogEntity(dateEpochDay = 1, note = "", outfitId = outfit.id, itemIds = itemIds)) }
        composeRule.onNodeWithText("删除").performClick()
        composeRule.waitForText("已删除穿搭")
        composeRule.waitUntilGone("周一通勤")
        val log = runBlocking { dao().getAllWearLogs() }.single()
        // Deleting the outfit sets outfitId to null and leaves itemIds holding both pieces.
        assertEquals(null to itemIds, log.outfitId to log.itemIds)
    }
}
