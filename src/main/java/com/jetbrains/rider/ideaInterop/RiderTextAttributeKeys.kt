/*
 * The text attribute keys of the backend's highlighting that the frontend colours by itself.
 */
package com.jetbrains.rider.ideaInterop

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.colors.TextAttributesKey

/**
 * Each key is made by name; the five that pass a second key fall back to that default language
 * colour, so a scheme that sets nothing for the name still colours those tokens like any
 * language's keywords, strings, numbers or comments.
 */
object RiderTextAttributeKeys {
    @JvmField val KEYWORD: TextAttributesKey = TextAttributesKey.createTextAttributesKey("DOTNET.KEYWORD", DefaultLanguageHighlighterColors.KEYWORD)
    @JvmField val STRING: TextAttributesKey = TextAttributesKey.createTextAttributesKey("DOTNET.STRING", DefaultLanguageHighlighterColors.STRING)
    @JvmField val NUMBER: TextAttributesKey = TextAttributesKey.createTextAttributesKey("DOTNET.NUMBER", DefaultLanguageHighlighterColors.NUMBER)
    /**
     * Line comments fall back to the line-comment default, and block comments below to their own
     * default, so a scheme can colour the two apart.
     */
    @JvmField val COMMENT: TextAttributesKey = TextAttributesKey.createTextAttributesKey("DOTNET.COMMENT", DefaultLanguageHighlighterColors.LINE_COMMENT)
    @JvmField val BLOCK_COMMENT: TextAttributesKey = TextAttributesKey.createTextAttributesKey("DOTNET.BLOCK_COMMENT", DefaultLanguageHighlighterColors.BLOCK_COMMENT)
    /**
     * These three keys have no fallback, so they show only what a colour scheme sets for their own
     * names.
     */
    @JvmField val BRACE_OUTLINE: TextAttributesKey = TextAttributesKey.createTextAttributesKey("DOTNET.BRACE_OUTLINE")
    @JvmField val OUTLINED_ENTITY: TextAttributesKey = TextAttributesKey.createTextAttributesKey("DOTNET.OUTLINED_ENTITY")
    @JvmField val HINT: TextAttributesKey = TextAttributesKey.createTextAttributesKey("DOTNET.HINT")
}
