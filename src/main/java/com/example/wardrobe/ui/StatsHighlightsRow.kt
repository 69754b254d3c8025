package com.example.wardrobe.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.wardrobe.data.StatsSummary

/**
 * Renders the highlight row: the most worn item and the item with the highest cost per wear.
 */
internal class StatsHighlightsRow(
    private val stats: StatsSummary
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            StatsMiniCard(
                Modifier.weight(1f),
                "最常穿单品",
                stats.mostWornItem?.let { "${it.name}\n${it.wearCount} 次" } ?: "暂无"
            )
            StatsMiniCard(
                Modifier.weight(1f),
                "单次成本最高",
                stats.highestCostPerWearItem?.let {
                    "${it.entity.name}\n${moneyText(it.costPerWear ?: 0.0)}/次"
                } ?: "暂无"
            )
        }
    }
}
