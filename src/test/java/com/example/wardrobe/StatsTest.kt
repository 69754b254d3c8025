/*
 * Checks the stats tab first with no items, then after seeding three priced items with manual wear
 * counts.
 */
package com.example.wardrobe

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StatsTest : MainActivityTest() {
    @Test
    fun statsShowZerosWhenEmptyThenTheWardrobesFigures() {
        composeRule.openTab("统计")
        composeRule.waitForText("统计概览")
        composeRule.onNodeWithText("¥0.00").assertExists()
        composeRule.onNodeWithText("0 次").assertExists()
        // With no items, two figures read 0 件, two read 暂无, and the average-cost line is hidden.
        composeRule.onAllNodesWithText("0 件").assertCountEquals(2)
        composeRule.onAllNodesWithText("暂无").assertCountEquals(2)
        composeRule.onNodeWithText("平均单次成本", substring = true).assertDoesNotExist()

        runBlocking {
            dao().upsertItem(item("大衣", price = 300.0, manual = 3))
            dao().upsertItem(item("裙子", price = 100.0))
            dao().upsertItem(item("T恤", price = 50.0, manual = 5))
        }
        composeRule.waitForText("¥450.00")
        // Worked figures: 300 + 100 + 50 gives ¥450.00, and 3 + 5 gives 8 wears. ¥55.00 is the
        // mean of 300 / 3 = 100 for 大衣 and 50 / 5 = 10 for T恤.
        listOf("8 次", "3 件", "1 件", "平均单次成本 ¥55.00", "T恤\n5 次", "大衣\n¥100.00/次")
            .forEach { composeRule.onNodeWithText(it).assertExists() }
    }
}
