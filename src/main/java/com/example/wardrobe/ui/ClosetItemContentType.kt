/*
 * Adapts an item-level contentType function to the index form that the items call of LazyColumn
 * takes, looking up items[index].
 */
package com.example.wardrobe.ui

// Closet：LazyList `contentType` 使用的衣物 contentType 查找
class ClosetItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
