package com.example.wardrobe.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

private val bottomItems = listOf(
    BottomNavItem(Routes.closet, "衣橱") { Icon(Icons.Filled.Home, contentDescription = null) },
    BottomNavItem(Routes.outfits, "搭配") { Icon(Icons.Filled.Favorite, contentDescription = null) },
    BottomNavItem(Routes.wearLogs, "穿搭日志") { Icon(Icons.Filled.DateRange, contentDescription = null) },
    BottomNavItem(Routes.stats, "统计") { Icon(Icons.Filled.Info, contentDescription = null) },
)

/**
 * The app's scaffold: bottom bar, snackbar host, add button and the NavHost of every page. Nothing
 * shows until the first snapshot is ready; the splash screen covers that time.
 */
@Composable
fun WardrobeApp(viewModel: WardrobeViewModel) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val readySnapshot = uiState.snapshot ?: return
    val navController = rememberNavController()
    val snackBarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    MaterialTheme {
        Scaffold(
            bottomBar = { WardrobeBottomBar(currentRoute, bottomItems, navController)() },
            snackbarHost = { WardrobeSnackbarHost(snackBarHostState)() },
            floatingActionButton = { WardrobeAddButton(currentRoute, navController)() },
        ) { innerPadding ->
            WardrobeScaffoldContent(navController, readySnapshot, viewModel, scope, snackBarHostState)(innerPadding)
        }
    }
}
