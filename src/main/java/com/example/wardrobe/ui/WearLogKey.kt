package com.example.wardrobe.ui

/**
 * Keys rows so their state follows a log when the list changes. Keys must be unique among items,
 * or the lazy list throws.
 */
class WearLogKey(val key: (Any?) -> Any, val items: List<*>) : (Int) -> Any {
    /**
     * index must lie within items; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
