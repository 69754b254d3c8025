/*
 * Wraps a SnackbarHostState in a composable lambda; invoking it draws a SnackbarHost for that
 * state's snackbars.
 */
package com.example.wardrobe.ui

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/*
 * 全局 Snackbar 宿主。
 */
internal class WardrobeSnackbarHost(
    private val snackBarHostState: SnackbarHostState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SnackbarHost(snackBarHostState)
    }
}
