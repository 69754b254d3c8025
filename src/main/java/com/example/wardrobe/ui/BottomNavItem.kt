/*
 * Pairs a navigation route and label with a composable that draws its icon.
 */
package com.example.wardrobe.ui

import androidx.compose.runtime.Composable

internal data class BottomNavItem(
    val route: String,
    val label: String,
    val icon: @Composable () -> Unit,
)
