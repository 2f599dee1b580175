package com.jetbrains.rider.settings.naming

import com.jetbrains.rider.model.NamingStyleKinds

/** Converts naming style kinds to the text the style combo box shows, and that text back. */
class NamingStyleKindsConverter {
    fun convert(kind: NamingStyleKinds): String = kind.name

    fun convertBack(text: String): NamingStyleKinds = NamingStyleKinds.values().first { convert(it) == text }
}
