package com.example.wardrobe.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController

/*
 * 底部导航栏。表单页隐藏。
 */
internal class WardrobeBottomBar(
    private val currentRoute: String?,
    private val bottomItems: List<BottomNavItem>,
    private val navController: NavHostController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null route, before any destination is known, still shows the bar. Any route whose text
        // contains "_form" anywhere hides it, so new form routes must keep that substring.
        if (currentRoute == null || !currentRoute.contains("_form")) {
            // The navigationBars insets pad the bar clear of the system navigation area.
            NavigationBar(
                containerColor = Color(0xFFF5EEE7),
                windowInsets = WindowInsets.navigationBars,
                content = { WardrobeBottomBarItems(bottomItems, currentRoute, navController)(this) },
            )
        }
    }
}
