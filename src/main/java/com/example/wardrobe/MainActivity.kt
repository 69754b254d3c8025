/*
 * Hosts the wardrobe's Compose UI and builds its view model from the shared Room database, a DAO
 * and an image storage manager. The view model is created on first access, which is the splash
 * screen's keep-on-screen check, so the splash stays up until the UI state stops reporting
 * loading.
 */
package com.example.wardrobe

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.example.wardrobe.data.AppDatabase
import com.example.wardrobe.data.ImageStorageManager
import com.example.wardrobe.data.WardrobeRepository
import com.example.wardrobe.ui.WardrobeApp
import com.example.wardrobe.ui.WardrobeViewModel

class MainActivity : ComponentActivity() {
    private val viewModel: WardrobeViewModel by viewModels {
        val database = AppDatabase.getInstance(applicationContext)
        val imageStorage = ImageStorageManager(applicationContext)
        WardrobeViewModel.factory(WardrobeRepository(database.wardrobeDao(), imageStorage))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, as the splash screen library
        // requires, so its theme is swapped before content is set.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        splashScreen.setKeepOnScreenCondition { viewModel.uiState.value.loading }
        enableEdgeToEdge()
        setContent {
            WardrobeApp(viewModel = viewModel)
        }
    }
}
