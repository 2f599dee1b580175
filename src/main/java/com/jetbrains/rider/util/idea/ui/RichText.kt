/*
 * Rich text from the model on host components: appended to a coloured component, or cut into usage
 * text chunks.
 */
package com.jetbrains.rider.util.idea.ui

import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.usages.TextChunk
import com.jetbrains.rider.model.ModelRichText

fun SimpleColoredComponent.append(text: ModelRichText, attributes: SimpleTextAttributes?) {
    for (part in text.parts) append(part.text, attributes ?: SimpleTextAttributes.REGULAR_ATTRIBUTES)
}

fun ModelRichText.toTextChunks(): Array<TextChunk> = parts.map { TextChunk(TextAttributes(), it.text) }.toTypedArray()
