package com.example.wardrobe.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.wardrobe.data.ClothingItemUi
import com.example.wardrobe.data.StatsSummary
import java.util.Locale

fun moneyText(value: Double): String = String.format(Locale.ROOT, "¥%.2f", value)

@Composable
fun StatsMiniCard(modifier: Modifier, label: String, value: String) {
    Card(modifier = modifier) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(label, color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.labelMedium)
            Text(value, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        }
    }
}

/**
 * The overview from the snapshot's stats, with the average cost per wear over the items that have
 * one, then the highlights.
 */
@Composable
fun StatsScreen(stats: StatsSummary, items: List<ClothingItemUi>) {
    val averageCostPerWear = items.mapNotNull { it.costPerWear }.takeIf { it.isNotEmpty() }?.average()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { StatsOverviewCard(averageCostPerWear, stats)(this) }
        item { StatsHighlightsRow(stats)(this) }
    }
}
