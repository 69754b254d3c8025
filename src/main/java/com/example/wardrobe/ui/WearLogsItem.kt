/*
 * Renders the wear log month header and calendar, keeping no selection state of its own: every
 * change goes through the MutableState holders the caller passes in. The month buttons step year
 * and month with YearMonth and reset the selected date string to the first of the new month, and a
 * tap on a calendar day writes that day instead. Each manual action clears followDeviceDate, and
 * only the today button sets it back to true. The label and summary read selectedYear and
 * selectedMonth directly.
 */
package com.example.wardrobe.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.wardrobe.data.WearLogUi
import java.time.LocalDate
import java.time.YearMonth

// Month header, navigation buttons and calendar shown as the first item of the wear log list.
@Composable
internal fun LazyItemScope.WearLogsItem(
    filteredLogs: List<WearLogUi>,
    daysInCalendar: List<LocalDate>,
    logsByDate: Map<LocalDate, List<WearLogUi>>,
    selectedLocalDate: LocalDate?,
    followDeviceDate: MutableState<Boolean>,
    selectedDate: MutableState<String>,
    selectedYear: MutableState<Int>,
    selectedMonth: MutableState<Int>,
    showJumpDialog: MutableState<Boolean>
) {
    WardrobeCard(horizontalPadding = 14.dp, verticalPadding = 8.dp) {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // The click lambda is remembered per set of state holders and reads their values
                // only when clicked; YearMonth handles the year wrap, so January 2024 minus one
                // month gives December 2023 and a selected date of 2023-12-01.
                TextButton(onClick = remember(followDeviceDate, selectedYear, selectedMonth, selectedDate) { {
                    followDeviceDate.value = false
                    val previousMonth = YearMonth.of(selectedYear.value, selectedMonth.value).minusMonths(1)
                    selectedYear.value = previousMonth.year
                    selectedMonth.value = previousMonth.monthValue
                    selectedDate.value = previousMonth.atDay(1).toString()
                } }) { Text("上月") }
                Text("${selectedYear.value}年${selectedMonth.value}月", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // Mirrors the previous-month button: December 2024 plus one month gives 2025-01
                // and selects 2025-01-01.
                TextButton(onClick = remember(followDeviceDate, selectedYear, selectedMonth, selectedDate) { {
                    followDeviceDate.value = false
                    val nextMonth = YearMonth.of(selectedYear.value, selectedMonth.value).plusMonths(1)
                    selectedYear.value = nextMonth.year
                    selectedMonth.value = nextMonth.monthValue
                    selectedDate.value = nextMonth.atDay(1).toString()
                } }) { Text("下月") }
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = remember(followDeviceDate, showJumpDialog) { { followDeviceDate.value = false; showJumpDialog.value = true } }) { Text("跳转日期/月份") }
                // Only raises the flag; year, month and date are left as they are here.
                TextButton(onClick = remember(followDeviceDate) { { followDeviceDate.value = true } }) { Text("回到今天") }
            }
        }
        Text("${selectedYear.value}年${selectedMonth.value}月，共 ${filteredLogs.size} 条记录", style = MaterialTheme.typography.bodySmall)
        // Precondition: selectedLocalDate must be non-null, or the !! throws. A tapped day is
        // stored with toString, the same ISO yyyy-MM-dd form the month buttons write.
        CalendarMonthView(days = daysInCalendar, logsByDate = logsByDate, selectedDate = selectedLocalDate!!, onSelectDate = remember(followDeviceDate, selectedDate) { { date -> followDeviceDate.value = false; selectedDate.value = date.toString() } })
    }
}
