/*
 * Builds the usage-view text for a usage that can stand for several occurrences merged onto one
 * line. The text starts with a grey "(line: column) " header, then the line text cut at every
 * occurrence boundary into chunks that alternate plain and bold. getText gathers start and end
 * offsets from the model and all merged usages, sorts them with the text's ends, and slices the
 * text between each neighbouring pair.
 */
package com.jetbrains.rider.usages

import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.ui.JBColor
import com.intellij.usages.TextChunk
import com.intellij.usages.UsagePresentation
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.RdMergeableUsage
import java.awt.Font
import javax.swing.Icon

private val regularStyle = TextAttributes(JBColor.foreground(), null, null, null, Font.PLAIN)
private val boldStyle = TextAttributes(JBColor.foreground(), null, null, null, Font.BOLD)
private val hintStyle = UIUtil.getInactiveTextAttributes()
internal val errorStyle = TextAttributes(JBColor.RED, null, null, null, Font.BOLD)

class RiderMergeableUsagePresentation (val model: RdMergeableUsage, internal val mergedUsages: ArrayList<RiderMergeableUsage>, val iconHost: IconHost) :
    UsagePresentation {

    override fun getText() = getChunks()

    private fun getChunks(): Array<TextChunk> {
        val boundaries = getBoundaries()

        return buildChunks(boundaries)
    }

    private fun getErrorChunks() = arrayOf(TextChunk(errorStyle, "INVALID"))

    private fun buildChunks(boundaries: List<Int>): Array<TextChunk> {
        val chunks = ArrayList<TextChunk>()
        chunks.add(createHeaderChunk())
        // One chunk is made per neighbouring pair of boundaries, so n boundaries give n-1 text
        // chunks after the header.
        chunks.addAll((0..boundaries.size - 2).map { i -> createChunk(boundaries, i) })
        return chunks.toTypedArray()
    }

    private fun createChunk(boundaries: List<Int>, i: Int) =
        TextChunk(styleFor(i), getTextSlice(boundaries, i))

    // Even slices fall between occurrences and odd slices cover an occurrence, because each
    // occurrence adds a start and an end between the text's own 0 and length.
    private fun styleFor(i: Int): TextAttributes {
        return when (i % 2) {
            0 -> regularStyle
            else -> boldStyle
        }
    }

    private fun getTextSlice(boundaries: List<Int>, i: Int) =
        model.text.substring(boundaries[i], boundaries[i + 1])

    // Example: text of length 10 with occurrences 3..6 and 6..8 gives [0,3,6,6,8,10], so 0..3 is
    // plain, 3..6 bold, 6..6 an empty plain chunk, 6..8 bold and 8..10 plain; the empty slice
    // keeps the alternation right.
    private fun getBoundaries(): List<Int> {
        val boundaries = ArrayList<Int>()

        boundaries.addAll(listOf(0, model.text.length))
        for (usage in allUsages) {
            boundaries.add(usage.position.occurrenceRangeStartOffset)
            boundaries.add(usage.position.occurrenceRangeEndOffset)
        }

        return boundaries.sorted()
    }

    // union returns a set, so the model is counted once even if it also appears among the merged
    // usages.
    private val allUsages: Set<RdMergeableUsage>
        get() = listOf(model).union(mergedUsages.map { it.model })

    private fun createHeaderChunk(): TextChunk {
        val headerString = "($lineNumber: $columnNumber) "
        return TextChunk(hintStyle, headerString)
    }

    private val lineNumber: Int
        get() {
            return model.position.line + 1
        }

    private val columnNumber: Int
        get() {
            // The column comes from the merged usages as a whole, not only the model, and the
            // header adds one to it just as it does to the line.
            return getMergedColumn(model, mergedUsages.map { usage -> usage.model }) + 1
        }

    override fun getPlainText(): String {
        return model.text
    }

    override fun getTooltipText(): String {
        return model.text
    }

    override fun getIcon(): Icon? {
        return model.icon?.let { icon -> iconHost.toIdeaIcon(icon) }
    }
}
