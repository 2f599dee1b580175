/*
 * A colour settings page the backend describes: its name, priority, demo text, attributes and tags.
 */
package com.jetbrains.rider.ideaInterop.settings.colors

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.psi.codeStyle.DisplayPriority
import javax.swing.Icon

/**
 * The getters hand back the constructor's own array and map, not copies, so later changes to them
 * show through the page. priority is only stored and exposed here.
 */
class RiderDynamicColorSettingsPage(private val name: String,
                                    val priority: DisplayPriority,
                                    private val demoText: String,
                                    private val attributeDescriptors: Array<AttributesDescriptor>,
                                    private val tags: Map<String, TextAttributesKey>) : ColorSettingsPage {
    override fun getDisplayName(): String = name
    /**
     * No icon is ever given.
     */
    override fun getIcon(): Icon? = null
    override fun getAttributeDescriptors(): Array<AttributesDescriptor> = attributeDescriptors
    override fun getDemoText(): String = demoText
    /**
     * The keys are the tag names that mark ranges of the demo text, each coloured by its
     * TextAttributesKey.
     */
    override fun getAdditionalHighlightingTagToDescriptorMap(): Map<String, TextAttributesKey> = tags
}
