package com.example.wardrobe.ui

import kotlin.jvm.internal.Lambda

// Closet：衣物条目的 contentType（全部归一为 null）
object ClosetItemNoContentType : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    /**
     * Returning null for every item puts all rows under one shared content type.
     */
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
