/*
 * A coroutine block that shows the deleted-item snackbar and suspends until it is dismissed; the
 * scope argument is not used.
 */
package com.example.wardrobe.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/*
 * 显示"已删除衣物" Snackbar。
 */
internal class ItemDeletedSnackbar(
    private val snackBarHostState: SnackbarHostState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackBarHostState.showSnackbar("已删除衣物")
    }
}
