/*
 * Creates a database by hand in the old version 2 layout, holding one item, then launches the app
 * twice. It checks that the upgrade keeps the item and that a tag added in the first run is still
 * there in the second.
 */
package com.example.wardrobe

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.wardrobe.data.ClothingImageStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StorageTest {
    /**
     * createEmptyComposeRule launches no activity itself, so each ActivityScenario below supplies
     * the content the rule inspects.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @After
    fun tearDown() = closeDatabase()

    @Test
    fun version2DatabaseIsMigratedAndWhatIsAddedPersistsAcrossRestarts() {
        // The file goes at the path the app's database uses, so the app finds it on launch.
        val file = ApplicationProvider.getApplicationContext<Context>().getDatabasePath("wardrobe.db")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL(
                "CREATE TABLE clothing_items (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, " +
                    "category TEXT NOT NULL, brand TEXT NOT NULL, price REAL, notes TEXT NOT NULL, imageUri TEXT, " +
                    "manualWearCount INTEGER NOT NULL DEFAULT 0, wearCount INTEGER NOT NULL, lastWornEpochDay INTEGER, " +
                    "createdAtEpochDay INTEGER NOT NULL)",
            )
            db.execSQL(
                "CREATE TABLE outfits (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, " +
                    "occasion TEXT NOT NULL, notes TEXT NOT NULL, itemIds TEXT NOT NULL, createdAtEpochDay INTEGER NOT NULL)",
            )
            db.execSQL(
                "CREATE TABLE wear_logs (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, dateEpochDay INTEGER NOT NULL, " +
                    "note TEXT NOT NULL, outfitId INTEGER, itemIds TEXT NOT NULL)",
            )
            // The eleven values follow the column order: id 1, name 旧大衣, category 上装, price 500.0,
            // imageUri null, manualWearCount 1, wearCount 1 and createdAtEpochDay 1.
            db.execSQL(
                "INSERT INTO clothing_items VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf(1, "旧大衣", "上装", "", 500.0, "", null, 1, 1, null, 1),
            )
            // Setting the SQLite user_version to 2 marks the file as version 2, so the app has to
            // upgrade it when it opens it.
            db.version = 2
        }

        ActivityScenario.launch(MainActivity::class.java).use {
            composeRule.waitForText("共找到 1 件衣物")
            composeRule.onNodeWithText("新标签").performTextInput("外套")
            composeRule.onNodeWithText("添加标签").performClick()
            composeRule.waitForText("已添加标签：外套")
        }
        // Closing here makes the second launch open the file afresh.
        closeDatabase()

        ActivityScenario.launch(MainActivity::class.java).use {
            composeRule.waitForText("共找到 1 件衣物")
            composeRule.onNode(chip("外套")).assertExists()
            val item = runBlocking { dao().getAllItems() }.single()
            // The old category has become the item's tag list, and the item has no image, so its
            // status is EMPTY.
            assertEquals(listOf("上装") to ClothingImageStatus.EMPTY, item.tags to item.status)
            // 外套 follows the three default tags.
            assertEquals(listOf("上装", "下装", "鞋子", "外套"), runBlocking { dao().getAllTags() }.map { it.name })
        }
    }
}
