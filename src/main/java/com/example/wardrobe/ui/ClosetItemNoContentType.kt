/*
 * Gives every closet item the same null content type.
 */
package com.example.wardrobe.ui

// Closet：衣物条目的 contentType（全部归一为 null）
object ClosetItemNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
