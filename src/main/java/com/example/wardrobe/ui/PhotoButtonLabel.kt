package com.example.wardrobe.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PhotoButtonLabel(
    private val pendingImageUriState: MutableState<String?>,
    private val localImagePathState: MutableState<String?>,
    private val thumbnailPathState: MutableState<String?>,
    private val legacyImageUriState: MutableState<String?>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Label reads "更换照片" when any image exists, pending or stored, and
        // "选择照片" otherwise.
        Text(
            if (!pendingImageUriState.value.isNullOrBlank() || localImagePathState.value.hasImage(
                    thumbnailPathState.value,
                    legacyImageUriState.value,
                )
            ) {
                "更换照片"
            } else {
                "选择照片"
            },
        )
    }
}
