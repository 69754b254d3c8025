package com.example.wardrobe.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.example.wardrobe.data.WardrobeSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Navigation destination body for the outfits screen; opening an outfit navigates to its form
 * route, deleting calls the view model then shows a snackbar.
 */
internal class OutfitsDestination(
    private val readySnapshot: WardrobeSnapshot,
    private val navController: NavHostController,
    private val viewModel: WardrobeViewModel,
    private val coroutineScope: CoroutineScope,
    private val snackBarHostState: SnackbarHostState,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Start and end trace calls are guarded identically so they always pair.
        if (isTraceInProgress()) {
            traceEventStart(
                42556276,
                0,
                -1,
                "com.example.wardrobe.ui.WardrobeApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WardrobeApp.kt:308)",
            )
        }
        OutfitsScreen(
            outfits = readySnapshot.outfits,
            onOpen = { navController.navigate(Routes.outfitForm(it)) },
            onDelete = {
                viewModel.deleteOutfit(it)
                coroutineScope.launch {
                    // The deletion message is shown after deleteOutfit is called, without waiting
                    // for it to finish, so it can appear even if the delete does not take effect.
                    snackBarHostState.showSnackbar("已删除穿搭")
                }
            },
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
