/*
 * Draws a day's log count as a small padded label, coloured onPrimary when the day is selected and
 * primary otherwise.
 */
package com.example.wardrobe.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// 日历格子中当天的记录数标签
internal class CalendarDayLogCount(
    private val logCount: Int,
    private val selected: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The count is printed as it is, including zero.
        Text(
            text = "$logCount",
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
            color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
