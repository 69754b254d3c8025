/*
 * Drives the wear-log tab through Compose UI on an empty database and checks both the screen and
 * what the DAO has stored. The first test adds a log for one item, edits its note and then deletes
 * it, reading the item back to check that its wear count and last-worn day rise and fall with the
 * log. The second test moves the calendar across a year end with the month buttons, a tapped day
 * and typed dates, then returns to today.
 */
package com.example.wardrobe

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.time.LocalDate

@RunWith(AndroidJUnit4::class)
class WearLogsTest : MainActivityTest() {
    /**
     * Read once per test instance, and used both for the expected labels and for the expected
     * last-worn epoch day.
     */
    private val today = LocalDate.now()

    @Test
    fun wearLogIsSavedEditedAndDeletedAndWearStatsFollow() {
        // With manual = 2, item() sets both manualWearCount and wearCount to 2, so one log should
        // bring the count to 3 and deleting it should bring it back to 2.
        val id = runBlocking { dao().upsertItem(item("球鞋", manual = 2)) }
        composeRule.openTab("穿搭日志")
        composeRule.waitForText("这个月还没有穿着记录。")
        composeRule.onNode(isAddButton).performClick()
        composeRule.waitForText("记录穿搭")
        composeRule.onNodeWithText("备注").performTextInput("晴天")
        composeRule.onNode(chip("球鞋")).performClick()
        composeRule.saveForm()
        composeRule.waitForText("晴天")
        composeRule.onNodeWithText("${today.monthValue}月${today.dayOfMonth}日的记录").assertExists()
        composeRule.onNodeWithText("${today.year}年${today.monthValue}月，共 1 条记录").assertExists()
        // Today's calendar cell is expected to carry both its day number and a log count of 1.
        composeRule.onNode(hasText("${today.dayOfMonth}") and hasText("1")).assertExists()
        val worn = runBlocking { dao().getItemById(id)!! }
        // Pairing the values lets one assertion check the count (2 + 1 = 3) and the last-worn day
        // together.
        assertEquals(3 to today.toEpochDay(), worn.wearCount to worn.lastWornEpochDay)

        composeRule.onNodeWithText("编辑").performClick()
        composeRule.waitForText("晴天")
        composeRule.onNodeWithText("晴天").performTextReplacement("小雨")
        composeRule.saveForm()
        composeRule.waitForText("小雨")

        composeRule.onNodeWithText("删除").performClick()
        composeRule.waitForText("已删除记录")
        composeRule.waitForText("这个月还没有穿着记录。")
        val unworn = runBlocking { dao().getItemById(id)!! }
        // Once no log remains, the count falls back to the manual 2 and the last-worn day is
        // cleared.
        assertEquals(2 to null, unworn.wearCount to unworn.lastWornEpochDay)
    }

    @Test
    fun calendarCrossesYearEndJumpsPicksADayAndReturnsToToday() {
        composeRule.openTab("穿搭日志")
        composeRule.waitForText("回到今天")
        jumpTo("2024-12-15")
        composeRule.waitForText("12月15日的记录")
        // Going forward one month from 15 December selects 1 January.
        composeRule.onNodeWithText("下月").performClick()
        composeRule.waitForText("2025年1月")
        composeRule.onNodeWithText("1月1日的记录").assertExists()
        composeRule.onNodeWithText("上月").performClick()
        // Two steps back from January 2025 land on November 2024.
        composeRule.onNodeWithText("上月").performClick()
        composeRule.waitForText("2024年11月")
        composeRule.onNodeWithText("20").performClick()
        composeRule.waitForText("11月20日的记录")
        // A month-only input opens that month with its first day selected.
        jumpTo("2023-07")
        composeRule.waitForText("2023年7月")
        composeRule.onNodeWithText("7月1日的记录").assertExists()
        composeRule.onNodeWithText("回到今天").performClick()
        composeRule.waitForText("${today.monthValue}月${today.dayOfMonth}日的记录")
        composeRule.onNodeWithText("${today.year}年${today.monthValue}月").assertExists()
    }

    /**
     * onNode needs exactly one node with a set-text action, so the jump dialog must show a single
     * text field.
     */
    private fun jumpTo(text: String) {
        composeRule.onNodeWithText("跳转日期/月份").performClick()
        composeRule.onNode(hasSetTextAction()).performTextReplacement(text)
        composeRule.onNodeWithText("跳转").performClick()
    }
}
