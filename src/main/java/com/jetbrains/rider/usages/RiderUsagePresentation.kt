/*
 * Adapts a usage model to the usage view's presentation. Rich text chunks are built from the
 * display name, the plain text and tooltip both return the model's text, and an icon is produced
 * through IconHost only when the model has one.
 */
package com.jetbrains.rider.usages

import com.intellij.usages.TextChunk
import com.intellij.usages.UsagePresentation
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.RdUsage
import com.jetbrains.rider.util.idea.ui.toTextChunks

import javax.swing.Icon

class RiderUsagePresentation(val model: RdUsage, val iconHost: IconHost) : UsagePresentation {

    override fun getText(): Array<TextChunk> {
        return displayChunks
    }

    private val displayChunks: Array<TextChunk>
        get() = model.displayName.toTextChunks()

    private val invalidChunks: Array<TextChunk>
        get() {
            return arrayOf(TextChunk(errorStyle, "INVALID"))
        }

    override fun getPlainText(): String {
        return model.text
    }

    public override fun getTooltipText(): String {
        return model.text
    }

    override fun getIcon(): Icon? {
        return model.icon?.let { iconHost.toIdeaIcon(it) }
    }
}
