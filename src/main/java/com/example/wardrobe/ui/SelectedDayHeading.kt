package com.example.wardrobe.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import java.time.LocalDate

/**
 * Renders the selected day as a heading with no year and no zero padding, so month 3, day 5 shows
 * "3月5日的记录".
 */
internal class SelectedDayHeading(val selectedLocalDate: LocalDate) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Text(
            text = "${selectedLocalDate.monthValue}月${selectedLocalDate.dayOfMonth}日的记录",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
