package com.example.wardrobe.data

/**
 * Path of a stored image, with its optional thumbnail path and hash.
 */
data class StoredImage(
    val localImagePath: String,
    val thumbnailPath: String?,
    val imageHash: String?
)
