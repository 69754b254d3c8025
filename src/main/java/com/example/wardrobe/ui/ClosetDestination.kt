/*
 * Renders the closet route from a ready snapshot whose items and tags feed ClosetScreen. The
 * screen's callbacks navigate to the item form, ask the view model to delete items or to add and
 * delete tags, and launch a snackbar in the given coroutine scope. The item-deleted snackbar is
 * launched right after the delete call. The tag snackbars run only from the callbacks handed to
 * the view model.
 */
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

internal class ClosetDestination(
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
        // When tracing is on, the whole screen sits inside one trace section, so the start here
        // and the end below must stay paired around the same content.
        if (isTraceInProgress()) {
            traceEventStart(
                -1639938101,
                0,
                -1,
                "com.example.wardrobe.ui.WardrobeApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WardrobeApp.kt:287)",
            )
        }
        // Every callback reads the snapshot given at construction, so fresh data needs a new
        // ClosetDestination.
        ClosetScreen(
            items = readySnapshot.items,
            tags = readySnapshot.tags,
            onItemClick = { navController.navigate(Routes.itemForm(it)) },
            onDeleteItem = {
                viewModel.deleteItem(it)
                coroutineScope.launch(block = ItemDeletedSnackbar(snackBarHostState))
            },
            onAddTag = { tag ->
                viewModel.addTag(tag) {
                    // This runs only if the view model invokes the callback it was given.
                    coroutineScope.launch(
                        block = TagAddedSnackbar(
                            snackBarHostState,
                            tag,
                        )
                    )
                }
            },
            onDeleteTag = { tag ->
                viewModel.deleteTag(tag) {
                    coroutineScope.launch(
                        block = TagDeletedSnackbar(
                            snackBarHostState,
                            tag
                        )
                    )
                }
            },
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
