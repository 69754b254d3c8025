package com.example.wardrobe.ui

/**
 * Returns null for every item, so all items share one content type.
 */
object WearLogNoContentType : (Any?) -> Nothing? {
    /**
     * The Nothing? return type limits the result to null.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
