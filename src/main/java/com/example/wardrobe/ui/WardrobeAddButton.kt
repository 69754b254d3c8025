package com.example.wardrobe.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/*
 * 浮动操作按钮。根据当前页显示不同的"新增"按钮：衣橱⇒添加单品、搭配⇒新建搭配、穿搭日志⇒记录穿搭。
 */
internal class WardrobeAddButton(
    private val currentRoute: String?,
    private val navController: NavHostController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Routes are matched by exact string equality, so a route with arguments or a form route
        // shows no button. A null route shows none either.
        if (currentRoute == Routes.closet) {
            // Each click pushes a new form destination onto the back stack. Repeated taps can
            // stack duplicates.
            FloatingActionButton(
                onClick = { navController.navigate(Routes.itemForm()) },
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            ) {
                // The icon has no content description, so screen readers get no label for this
                // button. The same holds in the two branches below.
                Icon(Icons.Filled.Add, contentDescription = null)
            }
        } else if (currentRoute == Routes.outfits) {
            FloatingActionButton(
                onClick = { navController.navigate(Routes.outfitForm()) },
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            ) {
                Icon(Icons.Filled.Add, contentDescription = null)
            }
        } else if (currentRoute == Routes.wearLogs) {
            FloatingActionButton(
                onClick = { navController.navigate(Routes.wearLogForm()) },
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            ) {
                Icon(Icons.Filled.Add, contentDescription = null)
            }
        }
    }
}
