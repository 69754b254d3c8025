/*
 * Connects the repository to the screens. Reads are plain suspend calls that return one record.
 * The whole wardrobe arrives as a StateFlow of UI state. Each write is fired as a coroutine in
 * viewModelScope, with a callback the caller supplies. The wear-log form, for example, passes a
 * back-stack pop as onDone, so it closes only after its save has finished.
 */
package com.example.wardrobe.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.example.wardrobe.data.ClothingItemEntity
import com.example.wardrobe.data.OutfitEntity
import com.example.wardrobe.data.WardrobeRepository
import com.example.wardrobe.data.WearLogEntity
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Holds the latest snapshot of the repository; loading stays true until the first one arrives.
 * Every write runs in the view model's scope and calls its onDone once the repository is done.
 */
class WardrobeViewModel(private val repository: WardrobeRepository) : ViewModel() {
    /**
     * SharingStarted.Eagerly starts collecting the repository as soon as the view model is built,
     * not when a screen first subscribes. The default WardrobeUiState() is what readers see until
     * then.
     */
    val uiState: StateFlow<WardrobeUiState> = repository.snapshot
        .map { WardrobeUiState(snapshot = it, loading = false) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, WardrobeUiState())

    /**
     * These return null when the repository has no record for the id; the wear-log form then keeps
     * its blank defaults.
     */
    suspend fun loadItem(id: Long): ClothingItemEntity? = repository.getItem(id)
    suspend fun loadOutfit(id: Long): OutfitEntity? = repository.getOutfit(id)
    suspend fun loadWearLog(id: Long): WearLogEntity? = repository.getWearLog(id)

    fun saveItem(item: ClothingItemEntity, pendingImageUri: String?, onDone: () -> Unit) =
        launch(onDone) { repository.saveItem(item, pendingImageUri) }

    fun saveOutfit(outfit: OutfitEntity, onDone: () -> Unit) = launch(onDone) { repository.saveOutfit(outfit) }
    fun saveWearLog(log: WearLogEntity, onDone: () -> Unit) = launch(onDone) { repository.saveWearLog(log) }
    fun addTag(name: String, onDone: () -> Unit) = launch(onDone) { repository.addTag(name) }
    fun deleteTag(name: String, onDone: () -> Unit) = launch(onDone) { repository.deleteTag(name) }
    /**
     * Deletes pass a no-op onDone and return at once, before the repository has finished.
     */
    fun deleteItem(id: Long) = launch({}) { repository.deleteItem(id) }
    fun deleteOutfit(id: Long) = launch({}) { repository.deleteOutfit(id) }
    fun deleteWearLog(id: Long) = launch({}) { repository.deleteWearLog(id) }

    /**
     * onDone runs only after block returns normally; if block throws, the coroutine fails and
     * onDone is never called. viewModelScope runs on the main dispatcher, so onDone runs on the
     * main thread and may drive navigation. A write still in flight is cancelled when the view
     * model is cleared.
     */
    private fun launch(onDone: () -> Unit, block: suspend () -> Unit) {
        viewModelScope.launch {
            block()
            onDone()
        }
    }

    companion object {
        /**
         * A ViewModelProvider uses this factory only when no WardrobeViewModel exists yet for its
         * owner. Later lookups reuse the stored instance, so the repository given here applies to
         * the first creation only.
         */
        fun factory(repository: WardrobeRepository): ViewModelProvider.Factory = viewModelFactory {
            initializer { WardrobeViewModel(repository) }
        }
    }
}
