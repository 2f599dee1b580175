/*
 * Answers lookups keyed by attribute id. These give a highlighter's presentation data and flags
 * for whether it may be recycled, grow at its left or right edge, be verified, be bulk-updated, or
 * stay visible when folded. Host-model creation events arrive through the inherited listener.
 */
package com.jetbrains.rider.daemon

import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes
import com.jetbrains.rider.model.highlighterRegistration.RiderHighlighterModelKind

interface HighlighterRegistrationHost: HighlighterRegistrationHostModelListener {
    /**
     * Only the lookup methods can return null; the kind, demo tag and flag methods always give a
     * value.
     */
    fun getHighlightInfoType(attributeId: String): HighlightInfoType?
    fun getTextAttributesKey(attributeId: String): TextAttributesKey?
    fun getTextAttributes(attributeId: String, scheme: EditorColorsScheme? = null): TextAttributes?
    fun getSettingsDemoTextTag(attributeId: String): String
    fun getHighlighterKind(attributeId: String): RiderHighlighterModelKind
    fun isRecyclable(attributeId: String): Boolean
    fun isGreedyLeft(attributeId: String): Boolean
    fun isGreedyRight(attributeId: String): Boolean
    fun isVerifiable(attributeId: String): Boolean
    fun isBulkUpdatable(attributeId: String): Boolean
    fun isVisibleIfFolded(attributeId: String): Boolean
}
