/*
 * The gutter icon of a backend gutter-mark highlighter. Renderers of one line are ordered by the
 * layer and then the id of their highlighter, so the preprocessor can keep the first.
 */
package com.jetbrains.rider.daemon.highlighters.gutterMarks

import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.jetbrains.rider.model.HighlighterModel
import javax.swing.Icon

class RiderGutterIconRenderer(val model: HighlighterModel, private val icon: Icon, private val tooltip: String?) :
    GutterIconRenderer(), Comparable<RiderGutterIconRenderer> {

    override fun getIcon(): Icon = icon

    override fun getTooltipText(): String? = tooltip

    override fun compareTo(other: RiderGutterIconRenderer): Int =
        compareValuesBy(this, other, { it.model.layer }, { it.model.id })

    override fun equals(other: Any?): Boolean = other is RiderGutterIconRenderer && other.model.id == model.id

    override fun hashCode(): Int = model.id.hashCode()
}
