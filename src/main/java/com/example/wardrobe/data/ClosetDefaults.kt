/*
 * Built-in tag names seeded into closet_tags, with list order setting each position.
 */
package com.example.wardrobe.data

object ClosetDefaults {
    val defaultTags = listOf("上装", "下装", "鞋子")
}
