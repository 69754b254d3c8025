package com.example.wardrobe.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.example.wardrobe.data.WearLogUi

/**
 * Only the emptiness of filteredLogs picks the message, so callers should show this card only when
 * the selected day has no entries.
 */
internal class NoLogsCard(val filteredLogs: List<WearLogUi>) : @Composable (LazyItemScope) -> Unit {
    /**
     * Only the emptiness of filteredLogs is read, so an empty list always shows the month message
     * whatever day is selected.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        WardrobeCard {
            // No logs for the whole month gets a month-wide message, otherwise only the selected day is empty
            Text(
                if (filteredLogs.isEmpty()) {
                    "这个月还没有穿着记录。"
                } else {
                    "这一天还没有记录。"
                }
            )
        }
    }
}
