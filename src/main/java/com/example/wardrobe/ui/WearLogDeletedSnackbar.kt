/*
 * Shows the 已删除记录 snackbar on the held host and suspends until it is dismissed; the scope argument
 * goes unused.
 */
package com.example.wardrobe.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class WearLogDeletedSnackbar(
    private val snackBarHostState: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackBarHostState.showSnackbar("已删除记录")
    }
}
