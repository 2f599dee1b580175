/*
 * A named set of text attributes from the backend, held as a colour scheme so that it can be
 * written as a scheme element whose attributes child an IDEA scheme can read.
 */
package com.jetbrains.rider.colorSchemes

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.colors.impl.AbstractColorsScheme
import com.intellij.openapi.editor.markup.TextAttributes

class RiderColorsSchemeAdapter(name: String, attributes: Map<TextAttributesKey, TextAttributes>) : AbstractColorsScheme() {
    init {
        myName = name
        myAttributesMap.putAll(attributes)
    }

    fun getAllAttributesMap(): Map<TextAttributesKey, TextAttributes> = directlyDefinedAttributes
}
