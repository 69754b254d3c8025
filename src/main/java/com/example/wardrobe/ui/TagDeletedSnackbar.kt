package com.example.wardrobe.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/*
 * 显示"已删除标签" Snackbar。
 */
internal class TagDeletedSnackbar(
    private val snackBarHostState: SnackbarHostState,
    private val tagName: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * tagName is inserted as is; an empty name leaves only the prefix. The call suspends until
     * dismissal.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        snackBarHostState.showSnackbar("已删除标签：$tagName")
    }
}
