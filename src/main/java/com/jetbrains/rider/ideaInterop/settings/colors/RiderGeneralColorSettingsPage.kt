/*
 * Extends the general color settings page with Rider's brace outline, outlined entity and hint
 * attributes, and rewrites the inherited demo text to show them. The descriptor array is built
 * once from the inherited descriptors plus the extra ones. The tag map merges the inherited tags
 * with those registered by the highlighter registration host.
 */
package com.jetbrains.rider.ideaInterop.settings.colors

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.pages.GeneralColorsPage
import com.jetbrains.rider.daemon.components.HighlighterRegistrationHostImpl
import com.jetbrains.rider.ideaInterop.RiderTextAttributeKeys

object RiderGeneralColorSettingsPage : GeneralColorsPage() {
    private const val BRACES_BLOCK = """class <OUTLINED_ENTITY>Class</OUTLINED_ENTITY> <MATCHED_BRACE>{</MATCHED_BRACE>
<MATCHED_BRACE>}</MATCHED_BRACE>
<BRACE_OUTLINE>(
                                   
)</BRACE_OUTLINE>
<UNMATCHED_BRACE>{</UNMATCHED_BRACE>

"""
    private const val SUGGESTION_BLOCK = """  <SUGGESTION>Suggestion</SUGGESTION>
"""

    /**
     * Inside this object the member infix to below wins over Kotlin's pair builder, so each entry
     * becomes an AttributesDescriptor rather than a Pair.
     */
    private val arrayOfAttributesDescriptors = super.getAttributeDescriptors() + arrayOf(
            "Code//Outline brace" to RiderTextAttributeKeys.BRACE_OUTLINE,
            "Code//Outlined entity" to RiderTextAttributeKeys.OUTLINED_ENTITY,
            "Errors and Warnings//Hint" to RiderTextAttributeKeys.HINT
    )

    infix fun String.to(key: TextAttributesKey) = AttributesDescriptor(this, key)

    override fun getAttributeDescriptors() = arrayOfAttributesDescriptors

    /**
     * The braces block is inserted before the Search line. Any suggestion block is removed,
     * ignoring case, and then put back after the weak warning line together with a hint sample, so
     * that line controls where it appears.
     */
    override fun getDemoText(): String {
        return super.getDemoText()
                .replace("Search:\n", BRACES_BLOCK + "Search:\n")
                .replace(SUGGESTION_BLOCK, "", true)
                .replace("  <weak_warning>Weak warning</weak_warning>\n", "  <weak_warning>Weak warning</weak_warning>\n" + SUGGESTION_BLOCK + "  <HINT>Hi</HINT>nt\n")
    }

    /**
     * With map plus, tags registered by the host replace inherited tags that have the same key.
     */
    override fun getAdditionalHighlightingTagToDescriptorMap() =
            super.getAdditionalHighlightingTagToDescriptorMap()!! + HighlighterRegistrationHostImpl.getInstance().settingsDemoTextTagMap
}
