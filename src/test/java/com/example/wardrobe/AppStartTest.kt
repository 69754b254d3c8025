/*
 * Checks the first screen after launch, then checks that the tabs and add buttons reach their
 * pages, printing every visible text along the way.
 */
package com.example.wardrobe

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest : MainActivityTest() {
    @Test
    fun startShowsClosetWithBottomBarAndEachTabOpensItsPage() {
        // Waiting for the count text lets the first snapshot load before any assertion runs.
        composeRule.waitForText("共找到 0 件衣物")
        listOf("衣橱", "搭配", "穿搭日志", "统计", "上装", "下装", "鞋子", "当前标签：全部")
            .forEach { composeRule.onNodeWithText(it).assertIsDisplayed() }
        // The README's start command runs this test to show the app coming up.
        val texts = composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        // Gathers the text of every node that has a Text property and joins it all with bars.
        println("MainActivity shows: " + texts.flatMap { it.config[SemanticsProperties.Text] }.joinToString(" | "))

        composeRule.openTab("统计")
        composeRule.waitForText("统计概览")
        composeRule.openTab("穿搭日志")
        composeRule.waitForText("回到今天")

        // On the log tab, the add button opens the wear-log form, where 统计 must no longer exist.
        composeRule.onNode(isAddButton).performClick()
        composeRule.waitForText("记录穿搭")
        composeRule.onNodeWithText("统计").assertDoesNotExist()
        composeRule.onNodeWithText("取消").performClick()
        composeRule.openTab("搭配")
        composeRule.onNode(isAddButton).performClick()
        composeRule.waitForText("新建搭配")
    }
}
