package com.example.wardrobe.ui

// Closet：LazyList `key` 使用的衣物 key 查找
class ClosetItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Index must be within items; otherwise the list access throws. The key function decides how
     * rows are matched between recompositions.
     */
    override fun invoke(index: Int): Any {
        // Keys must be unique among the items, or the lazy list rejects them.
        return key(items[index])
    }
}
