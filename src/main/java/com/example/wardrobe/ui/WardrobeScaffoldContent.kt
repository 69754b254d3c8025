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
            startDestination = Routes.closet,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            composable(Routes.closet) { entry ->
                ClosetDestination(
                    readySnapshot,
                    navController,
                    viewModel,
                    scope,
                    snackBarHostState,
                )(this, entry)
            }
            composable(Routes.outfits) { entry ->
                OutfitsDestination(
                    readySnapshot,
                    navController,
                    viewModel,
                    scope,
                    snackBarHostState,
                )(this, entry)
            }
            composable(Routes.wearLogs) {
                WearLogsScreen(
                    logs = readySnapshot.wearLogs,
                    onEdit = { logId -> navController.navigate(Routes.wearLogForm(logId)) },
                    onDelete = { logId ->
                        viewModel.deleteWearLog(logId)
                        scope.launch(block = WearLogDeletedSnackbar(snackBarHostState))
                    },
                )
            }
            composable(Routes.stats) {
                StatsScreen(stats = readySnapshot.stats, items = readySnapshot.items)
            }
            composable(
                route = Routes.itemForm,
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
                route = Routes.outfitForm,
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
                route = Routes.wearLogForm,
                arguments = listOf(navArgument("logId") { type = NavType.LongType }),
            ) { entry -> WearLogFormDestination(readySnapshot, viewModel, navController)(this, entry) }
        }
    }
}
