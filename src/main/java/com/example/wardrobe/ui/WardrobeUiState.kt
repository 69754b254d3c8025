/*
 * Screen state that starts with no snapshot and loading set to true.
 */
package com.example.wardrobe.ui

import com.example.wardrobe.data.WardrobeSnapshot

data class WardrobeUiState(
    val snapshot: WardrobeSnapshot? = null,
    val loading: Boolean = true,
)
