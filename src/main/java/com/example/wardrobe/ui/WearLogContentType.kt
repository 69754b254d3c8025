/*
 * Maps a list index to the content type of that item.
 */
package com.example.wardrobe.ui

class WearLogContentType(val contentType: (Any?) -> Any?, val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
