package com.example.wardrobe

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.example.wardrobe.data.AppDatabase
import com.example.wardrobe.data.ClothingItemEntity
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain

/** Drops the app's database singleton once a test is over, so the next test starts empty. */
fun closeDatabase() {
    // INSTANCE is private, hence reflection; null means no test opened the database.
    val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.close()
    // Clearing the field makes the next getInstance call build a new database rather than return
    // the closed one.
    field.set(null, null)
}

fun dao() = AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).wardrobeDao()

/**
 * wearCount starts equal to manual, as for an item with no logs yet: manual = 2 gives wearCount 2.
 */
fun item(name: String, tags: List<String> = emptyList(), price: Double? = null, createdAt: Long = 0, manual: Int = 0) =
    ClothingItemEntity(
        name = name, tags = tags, brand = "", price = price, notes = "", imageUri = null, manualWearCount = manual,
        wearCount = manual, lastWornEpochDay = null, createdAtEpochDay = createdAt, localImagePath = null,
        thumbnailPath = null, imageHash = null,
    )

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitUntilGone(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

fun ComposeTestRule.openTab(label: String) {
    // Waiting first keeps the click from failing while the tab row is still being composed.
    waitForText(label)
    onNodeWithText(label).performClick()
}

/** Saves a form and waits until it has closed, which it does once the repository is done. */
fun ComposeTestRule.saveForm() {
    onNodeWithText("保存").performClick()
    waitUntilGone("保存")
}

/** The add button: the only button with neither text nor a description. */
val isAddButton = hasClickAction() and SemanticsMatcher("unlabelled button") {
    it.config.getOrNull(SemanticsProperties.Role) == Role.Button &&
        it.config.getOrNull(SemanticsProperties.Text) == null &&
        it.config.getOrNull(SemanticsProperties.ContentDescription) == null
}

fun chip(text: String) = hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox)

/** MainActivity started as the launcher starts it, on an empty database. */
abstract class MainActivityTest {
    val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun after() = closeDatabase()
    }).around(composeRule)
}
