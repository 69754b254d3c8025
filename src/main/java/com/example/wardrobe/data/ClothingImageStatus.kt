/*
 * Values for clothing_items.imageStatus; rows migrated from version 3 start as EMPTY.
 */
package com.example.wardrobe.data

object ClothingImageStatus {
    const val EMPTY = "empty"
    const val READY = "ready"
    const val MISSING = "missing"
}
