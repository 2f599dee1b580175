/*
 * The colour page shown in the welcome wizard's editor scheme previews: a short piece of C#.
 */
package com.jetbrains.rider.ideaInterop.settings.colors

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import javax.swing.Icon

/**
 * It lists no attributes and no highlighting tags, so the demo text needs no tag markup.
 */
object CustomizeWizardColorSettingsPage : ColorSettingsPage {
    override fun getDisplayName() = "C#"
    override fun getIcon(): Icon? = null
    /**
     * An empty array gives the page no attribute to edit.
     */
    override fun getAttributeDescriptors(): Array<AttributesDescriptor> = emptyArray()
    override fun getAdditionalHighlightingTagToDescriptorMap(): Map<String, TextAttributesKey>? = null

    /**
     * A Kotlin raw string has no escapes, so ${'$'} yields a literal dollar sign and the demo
     * shows the C# interpolated string $"{_greeting}, {name}!".
     */
    override fun getDemoText() = """using System;

namespace Demo
{
    // Greets everyone it is given
    public class Greeter
    {
        private readonly string _greeting = "Hello";

        public void Greet(params string[] names)
        {
            foreach (var name in names)
                Console.WriteLine(${'$'}"{_greeting}, {name}!");
        }
    }
}
"""
}
