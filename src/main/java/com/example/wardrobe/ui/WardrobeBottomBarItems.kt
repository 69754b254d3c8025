package com.example.wardrobe.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/*
 * 底部导航栏的各个入口。
 */
internal class WardrobeBottomBarItems(
    private val bottomItems: List<BottomNavItem>,
    private val currentRoute: String?,
    private val navController: NavHostController,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        bottomItems.forEach { item ->
            scope.NavigationBarItem(
                selected = currentRoute == item.route,
                onClick = {
                    // Tabs replace each other above the closet instead of piling up.
                    navController.navigate(item.route) {
                        popUpTo(Routes.closet) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = item.icon,
                label = { Text(item.label) },
            )
        }
    }
}
