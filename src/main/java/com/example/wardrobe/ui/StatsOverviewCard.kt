package com.example.wardrobe.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.wardrobe.data.StatsSummary

/**
 * Renders the stats overview card for one lazy list item. averageCostPerWear arrives separately
 * from stats, so the caller decides when it exists.
 */
internal class StatsOverviewCard(
    private val averageCostPerWear: Double?,
    private val stats: StatsSummary
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        WardrobeCard {
            Text("统计概览", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text(
                "快速查看衣橱投入、穿着频率和利用率表现。",
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.bodyMedium
            )
            // Each row splits its width evenly between two mini cards via weight(1f), with a 12dp
            // gap between them.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                StatsMiniCard(Modifier.weight(1f), "总投入", moneyText(stats.totalValue))
                StatsMiniCard(Modifier.weight(1f), "累计穿着", "${stats.totalWearCount} 次")
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // Counts are shown raw with a unit suffix; no formatting is applied, so large
                // numbers print in full.
                StatsMiniCard(Modifier.weight(1f), "衣物总数", "${stats.totalItems} 件")
                StatsMiniCard(Modifier.weight(1f), "未穿过", "${stats.unwornCount} 件")
            }
            // A null average hides the whole line rather than showing zero, so an empty wardrobe
            // shows no cost-per-wear figure.
            if (averageCostPerWear != null) {
                Text(
                    "平均单次成本 ${moneyText(averageCostPerWear)}",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
