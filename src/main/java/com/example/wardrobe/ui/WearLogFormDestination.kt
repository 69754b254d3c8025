/*
 * Renders the wear-log form as a navigation destination. It reads the log id from the back-stack
 * entry and gives the form plain item and outfit entities taken from the ready snapshot. It pops
 * the back stack when the form reports it has finished.
 */
package com.example.wardrobe.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.wardrobe.data.WardrobeSnapshot

internal class WearLogFormDestination(
    private val readySnapshot: WardrobeSnapshot,
    private val viewModel: WardrobeViewModel,
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // The trace section opens and closes only while a trace is being recorded.
        if (androidx.compose.runtime.isTraceInProgress()) {
            androidx.compose.runtime.traceEventStart(
                1502963407,
                0,
                -1,
                "com.example.wardrobe.ui.WardrobeApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WardrobeApp.kt:356)"
            )
        }
        // A missing argument falls back to -1. The form treats that as a new log, because only ids
        // above 0 load a stored one.
        val logId = navBackStackEntry.arguments?.getLong("logId") ?: -1L
        // The form works on entities, so the snapshot's wrappers are unwrapped here on every
        // recomposition.
        val items = readySnapshot.items.map { it.entity }
        val outfits = readySnapshot.outfits.map { it.entity }
        WearLogFormScreen(
            logId,
            items,
            outfits,
            viewModel,
            {
                navController.popBackStack()
            },
        )
        if (androidx.compose.runtime.isTraceInProgress()) {
            androidx.compose.runtime.traceEventEnd()
        }
    }
}
