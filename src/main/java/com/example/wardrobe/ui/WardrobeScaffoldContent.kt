package com.example.wardrobe.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.example.wardrobe.data.WardrobeSnapshot

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content lambda for the app scaffold: hosts every route in one NavHost and hands each screen the
 * same snapshot, view model, scope and snackbar state.
 */
internal class WardrobeScaffoldContent(
    private val navController: NavHostController,
    private val readySnapshot: WardrobeSnapshot,
    private val viewModel: WardrobeViewModel,
    private val scope: CoroutineScope,
    private val snackBarHostState: SnackbarHostState,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        NavHost(
            navController = navController,
            startDestination = "closet",
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            composable("closet") { entry ->
                ClosetDestination(
                    readySnapshot,
                    navController,
                    viewModel,
                    scope,
                    snackBarHostState,
                )(this, entry)
            }
            composable("outfits") { entry ->
                OutfitsDestination(
                    readySnapshot,
                    navController,
                    viewModel,
                    scope,
                    snackBarHostState,
                )(this, entry)
            }
            composable("wear_logs") {
                WearLogsScreen(
                    logs = readySnapshot.wearLogs,
                    onEdit = { logId -> navController.navigate(Routes.wearLogForm(logId)) },
                    onDelete = { logId ->
                        viewModel.deleteWearLog(logId)
                        scope.launch(block = WearLogDeletedSnackbar(snackBarHostState))
                    },
                )
            }
            composable("stats") {
                StatsScreen(stats = readySnapshot.stats, items = readySnapshot.items)
            }
            composable(
                route = "item_form/{itemId}",
                arguments = listOf(navArgument("itemId") { type = NavType.LongType }),
            ) { backStackEntry ->
                val itemId = backStackEntry.arguments?.getLong("itemId") ?: -1L
                ItemFormScreen(
                    itemId = itemId,
                    tags = readySnapshot.tags,
                    viewModel = viewModel,
                    onFinished = { navController.popBackStack() },
                )
            }
            composable(
                route = "outfit_form/{outfitId}",
                arguments = listOf(navArgument("outfitId") { type = NavType.LongType }),
            ) { backStackEntry ->
                val outfitId = backStackEntry.arguments?.getLong("outfitId") ?: -1L
                OutfitFormScreen(
                    outfitId = outfitId,
                    items = readySnapshot.items.map { it.entity },
                    viewModel = viewModel,
                    onFinished = { navController.popBackStack() },
                )
            }
            composable(
                route = "wear_log_form/{logId}",
                arguments = listOf(navArgument("logId") { type = NavType.LongType }),
            ) { entry -> WearLogFormDestination(readySnapshot, viewModel, navController)(this, entry) }
        }
    }
}
