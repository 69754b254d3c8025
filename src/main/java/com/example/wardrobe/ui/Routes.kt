/*
 * Holds route patterns with id placeholders and builders that fill them in.
 */
package com.example.wardrobe.ui

object Routes {
    const val closet = "closet"
    const val outfits = "outfits"
    const val stats = "stats"
    const val wearLogs = "wear_logs"
    const val itemForm = "item_form/{itemId}"
    const val outfitForm = "outfit_form/{outfitId}"
    const val wearLogForm = "wear_log_form/{logId}"

    /**
     * With the default, itemForm() gives "item_form/-1", which fits the {itemId} slot of the
     * pattern above.
     */
    fun itemForm(itemId: Long = -1L): String = "item_form/$itemId"
    fun outfitForm(outfitId: Long = -1L): String = "outfit_form/$outfitId"
    fun wearLogForm(logId: Long = -1L): String = "wear_log_form/$logId"
}
