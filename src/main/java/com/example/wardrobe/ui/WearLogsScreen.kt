/*
 * Shows a month of wear logs as a calendar, with the chosen day's logs below it, and also holds
 * the form that creates or edits one log. The screen keeps the selected date, year and month in
 * remembered state. WearLogsItem and the jump dialog receive these states and write to them, and
 * each recomposition re-derives the month's logs and the day's logs from them. The form loads a
 * stored log once per id, edits copies of its fields, and saves through the view model, which
 * calls onFinished when the write completes.
 */
package com.example.wardrobe.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.wardrobe.data.ClothingItemEntity
import com.example.wardrobe.data.OutfitEntity
import com.example.wardrobe.data.WearLogEntity
import com.example.wardrobe.data.WearLogUi
import java.time.LocalDate
import java.time.YearMonth

/**
 * The month calendar, then the selected day's logs. While followDeviceDate is true the selection is
 * today's date; moving through months or picking a day stops following it.
 */
@Composable
fun WearLogsScreen(logs: List<WearLogUi>, onEdit: (Long) -> Unit, onDelete: (Long) -> Unit) {
    // today is re-read on every recomposition. The remembered states below take it only as their
    // first value; after that they change through the LaunchedEffect or their other writers.
    val today = LocalDate.now()
    val followDeviceDate = remember { mutableStateOf(true) }
    val selectedDate = remember { mutableStateOf(today.toString()) }
    // Year and month pick the shown month separately from selectedDate, so the calendar can show a
    // month that does not contain the selected day.
    val selectedYear = remember { mutableStateOf(today.year) }
    val selectedMonth = remember { mutableStateOf(today.monthValue) }
    val showJumpDialog = remember { mutableStateOf(false) }
    // Keyed on followDeviceDate, this runs on first composition and whenever the flag flips.
    // Turning following back on snaps all three values to today; turning it off leaves them as
    // they are.
    LaunchedEffect(followDeviceDate.value) {
        if (followDeviceDate.value) {
            selectedDate.value = today.toString()
            selectedYear.value = today.year
            selectedMonth.value = today.monthValue
        }
    }
    // For example, year 2025 and month 3 give March 2025, whose 31 days become daysInCalendar
    // below.
    val month = YearMonth.of(selectedYear.value, selectedMonth.value)
    // Keeps only logs whose epoch day falls in the shown month. filteredLogs feeds both the
    // calendar counts and NoLogsCard.
    val filteredLogs = logs.filter { YearMonth.from(LocalDate.ofEpochDay(it.entity.dateEpochDay)) == month }
    // Logs that share a date land in one list, in the order they have in logs. A date with no logs
    // gets no entry rather than an empty list.
    val logsByDate = filteredLogs.groupBy { LocalDate.ofEpochDay(it.entity.dateEpochDay) }
    // LocalDate.parse throws on anything but ISO text such as 2025-03-15, so every writer of
    // selectedDate stores LocalDate.toString() output.
    val selectedLocalDate = LocalDate.parse(selectedDate.value)
    // If the selected day lies outside the shown month, logsByDate has no entry for it and dayLogs
    // is empty.
    val dayLogs = logsByDate[selectedLocalDate].orEmpty()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The calendar block is a single lazy item, so it scrolls away with the list instead of
        // staying pinned.
        item {
            WearLogsItem(
                filteredLogs = filteredLogs,
                daysInCalendar = (1..month.lengthOfMonth()).map(month::atDay),
                logsByDate = logsByDate,
                selectedLocalDate = selectedLocalDate,
                followDeviceDate = followDeviceDate,
                selectedDate = selectedDate,
                selectedYear = selectedYear,
                selectedMonth = selectedMonth,
                showJumpDialog = showJumpDialog,
            )
        }
        // SelectedDayHeading and NoLogsCard return lambdas that are invoked at once with this
        // LazyItemScope.
        item { SelectedDayHeading(selectedLocalDate)(this) }
        if (dayLogs.isEmpty()) {
            item { NoLogsCard(filteredLogs)(this) }
        } else {
            // Keys are log ids, so rows keep their state when logs are added or removed; a
            // duplicate id within dayLogs makes LazyColumn throw. The key and content-type
            // adapters index into dayLogs, the list count is taken from.
            items(
                count = dayLogs.size,
                key = WearLogKey({ (it as WearLogUi).entity.id }, dayLogs),
                contentType = WearLogContentType(
                    WearLogNoContentType,
                    dayLogs,
                ),
            ) { index -> WearLogRow(dayLogs, onEdit, onDelete)(this, index) }
        }
    }
    // Shown only while showJumpDialog is true; every button and dismissal in JumpDialog sets it
    // back to false.
    if (showJumpDialog.value) JumpDialog(showJumpDialog, selectedDate, selectedYear, selectedMonth)
}

/**
 * Takes a month as 2025-03, which selects its first day, or a date as 2025-03-15.
 */
@Composable
private fun JumpDialog(
    showJumpDialog: MutableState<Boolean>,
    selectedDate: MutableState<String>,
    selectedYear: MutableState<Int>,
    selectedMonth: MutableState<Int>,
) {
    // input is seeded from the current selection when the dialog enters composition. The dialog
    // leaves composition when it closes, so each opening starts from the selection at that moment.
    val input = remember { mutableStateOf(selectedDate.value) }
    AlertDialog(
        onDismissRequest = { showJumpDialog.value = false },
        title = { Text("跳转日期/月份") },
        text = { FormField("日期或月份", input) },
        confirmButton = {
            TextButton(onClick = {
                val text = input.value.trim()
                val date = runCatching { LocalDate.parse(text) }.getOrNull()
                    ?: runCatching { YearMonth.parse(text).atDay(1) }.getOrNull()
                if (date != null) {
                    // Input that parses as neither a date nor a month leaves the selection
                    // unchanged, yet the dialog still closes below. The three states are written
                    // together, so the shown month always contains the day jumped to.
                    selectedYear.value = date.year
                    selectedMonth.value = date.monthValue
                    selectedDate.value = date.toString()
                }
                showJumpDialog.value = false
            }) { Text("跳转") }
        },
        dismissButton = { TextButton(onClick = { showJumpDialog.value = false }) { Text("取消") } },
    )
}

/**
 * The month in weeks from Monday; each day shows its number and, when it has logs, their count.
 */
@Composable
fun CalendarMonthView(
    days: List<LocalDate>,
    logsByDate: Map<LocalDate, List<WearLogUi>>,
    selectedDate: LocalDate,
    onSelectDate: (LocalDate) -> Unit,
) {
    // The header row and each week row give every cell weight 1, seven cells per row, so the
    // columns line up.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row {
            // The headers run Monday to Sunday, matching DayOfWeek.value 1 to 7, which the blanks
            // below use.
            listOf("一", "二", "三", "四", "五", "六", "日").forEach {
                Text(it, Modifier.weight(1f), textAlign = TextAlign.Center, style = MaterialTheme.typography.labelSmall)
            }
        }
        // The blanks push day 1 under its weekday column. A month starting on a Wednesday (value
        // 3) gets 2 nulls, and with 31 days that makes 33 cells: four full weeks and a last week
        // of 5. days must be non-empty, or first() throws.
        val leadingBlanks = List<LocalDate?>(days.first().dayOfWeek.value - 1) { null }
        (leadingBlanks + days).chunked(7).forEach { week ->
            Row {
                week.forEach { date ->
                    Box(Modifier.weight(1f)) {
                        // Blank cells keep their weighted Box but draw nothing.
                        if (date != null) {
                            // A date absent from logsByDate counts as 0, which hides the count
                            // badge.
                            CalendarDayCell(date, logsByDate[date].orEmpty().size, date == selectedDate) { onSelectDate(date) }
                        }
                    }
                }
                // Pads a short final week with weighted spacers so its cells stay as wide as those
                // in full weeks; a week of 5 cells gets 2 spacers.
                repeat(7 - week.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
private fun CalendarDayCell(date: LocalDate, logCount: Int, selected: Boolean, onClick: () -> Unit) {
    // clip comes before background and clickable, so both the fill and the click ripple follow the
    // rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) MaterialTheme.colorScheme.primary else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "${date.dayOfMonth}",
            color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
        )
        // The count is drawn only for days with at least one log; CalendarDayLogCount returns a
        // lambda that is invoked at once.
        if (logCount > 0) CalendarDayLogCount(logCount, selected)()
    }
}

/**
 * One log: date, outfit, pieces and note, with edit and delete.
 */
@Composable
fun WearLogCard(ui: WearLogUi, onEdit: () -> Unit, onDelete: () -> Unit) {
    WardrobeCard {
        // The stored epoch day is shown as an ISO date such as 2025-03-15.
        Text(LocalDate.ofEpochDay(ui.entity.dateEpochDay).toString(), fontWeight = FontWeight.Bold)
        ui.outfitName?.let { Text("搭配：$it") }
        // An empty items list still prints the label, with nothing after it.
        Text("单品：" + ui.items.joinToString("、") { it.name })
        // Notes that are blank, including whitespace-only ones, are hidden.
        if (ui.entity.note.isNotBlank()) Text(ui.entity.note, style = MaterialTheme.typography.bodySmall)
        Row {
            TextButton(onClick = onEdit) { Text("编辑") }
            TextButton(onClick = onDelete) { Text("删除") }
        }
    }
}

/**
 * Logs a day's wear, or edits the stored log when logId > 0. Picking an outfit also picks its
 * pieces; the date is written as 2025-03-15, and a date that doesn't parse keeps the form open.
 */
@Composable
fun WearLogFormScreen(
    logId: Long,
    items: List<ClothingItemEntity>,
    outfits: List<OutfitEntity>,
    viewModel: WardrobeViewModel,
    onFinished: () -> Unit,
) {
    // loaded holds the stored log so that saving copies it and keeps its id; for new logs it stays
    // null.
    val loaded = remember { mutableStateOf<WearLogEntity?>(null) }
    // New logs default to today's date as editable text.
    val date = remember { mutableStateOf(LocalDate.now().toString()) }
    val note = remember { mutableStateOf("") }
    val outfitId = remember { mutableStateOf<Long?>(null) }
    val itemIds = remember { mutableStateOf(emptyList<Long>()) }
    // Runs once per logId. For ids above 0 it replaces the defaults with the stored fields. If no
    // record exists for that id, the form stays blank and loaded stays null, so saving starts from
    // the placeholder entity.
    LaunchedEffect(logId) {
        if (logId > 0) {
            viewModel.loadWearLog(logId)?.let { log ->
                loaded.value = log
                date.value = LocalDate.ofEpochDay(log.dateEpochDay).toString()
                note.value = log.note
                outfitId.value = log.outfitId
                itemIds.value = log.itemIds
            }
        }
    }
    FormColumn(
        title = if (logId > 0) "编辑穿搭记录" else "记录穿搭",
        onCancel = onFinished,
        onSave = save@{
            // The date is trimmed before parsing. 2025-3-15 fails because ISO dates need two-digit
            // months, and the save then returns without calling onFinished.
            val day = runCatching { LocalDate.parse(date.value.trim()) }.getOrNull() ?: return@save
            // copy keeps the loaded log's id and any other field not listed. For a new log, every
            // listed placeholder value is replaced.
            val log = (loaded.value ?: WearLogEntity(dateEpochDay = 0, note = "", outfitId = null, itemIds = emptyList())).copy(
                dateEpochDay = day.toEpochDay(),
                note = note.value.trim(),
                outfitId = outfitId.value,
                itemIds = itemIds.value,
            )
            // onFinished goes in as onDone, so the form closes only after the view model's write
            // has finished.
            viewModel.saveWearLog(log, onFinished)
        },
    ) {
        FormField("日期", date)
        FormField("备注", note)
        Text("搭配", fontWeight = FontWeight.Bold)
        // The leading null option means no outfit and is selected while outfitId is null. Picking
        // an outfit merges its pieces into the current ones without duplicates, so [1, 2] plus [2,
        // 3] gives [1, 2, 3]. Choosing no outfit, or another outfit, leaves the earlier pieces
        // picked.
        ChipRow(
            options = listOf<OutfitEntity?>(null) + outfits,
            label = { it?.name ?: "无" },
            selected = { it?.id == outfitId.value },
            onClick = { outfit ->
                outfitId.value = outfit?.id
                if (outfit != null) itemIds.value = (itemIds.value + outfit.itemIds).distinct()
            },
        )
        Text("单品", fontWeight = FontWeight.Bold)
        // ItemChips receives the same itemIds state that the outfit chips write to.
        ItemChips(items, itemIds)
    }
}
