/*
 * Copies a picked content URI's bytes into an images folder under a random UUID name and, when the
 * bytes decode as a bitmap, writes a JPEG thumbnail beside it. The result carries both paths and a
 * SHA-256 hex hash of the original bytes; deleteImage removes whichever of the two paths is given.
 */
package com.example.wardrobe.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.security.MessageDigest
import java.util.UUID

/**
 * Keeps picked images in the app's own storage, each with a smaller thumbnail beside it.
 */
class ImageStorageManager(private val context: Context) {
    /**
     * The folder is recomputed on each access, and mkdirs runs every time so it exists before any
     * write.
     */
    private val imageDir get() = File(context.filesDir, "images").apply { mkdirs() }

    fun importImage(uri: Uri): StoredImage {
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw FileNotFoundException(uri.toString())
        val name = UUID.randomUUID().toString()
        val original = File(imageDir, name).apply { writeBytes(bytes) }
        // The scale fits the longer side to 320 and never enlarges: a 1280x960 image gets 0.25 and
        // becomes 320x240, and each side stays at least 1 pixel.
        val thumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { bitmap ->
            val scale = minOf(1f, THUMBNAIL_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height))
            val scaled = Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * scale).toInt().coerceAtLeast(1),
                (bitmap.height * scale).toInt().coerceAtLeast(1),
                true,
            )
            File(imageDir, "${name}_thumb.jpg").apply {
                outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            }
        }
        val hash = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        return StoredImage(original.absolutePath, thumbnail?.absolutePath, hash)
    }

    fun deleteImage(originalPath: String?, thumbnailPath: String?) {
        listOfNotNull(originalPath, thumbnailPath).forEach { File(it).delete() }
    }

    private companion object {
        const val THUMBNAIL_SIZE = 320
    }
}
