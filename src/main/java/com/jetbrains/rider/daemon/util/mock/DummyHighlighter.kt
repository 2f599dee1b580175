/*
 * A highlighter that belongs to no markup or document: a fixed range tagged with an attribute id,
 * for code that compares or prints highlighters without an editor.
 */
package com.jetbrains.rider.daemon.util.mock

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.markup.CustomHighlighterRenderer
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.editor.markup.HighlighterLayer
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.LineMarkerRenderer
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.util.UserDataHolderBase
import com.jetbrains.rider.daemon.RiderDocumentMarkupAdapter
import java.awt.Color

/**
 * Start and end are returned exactly as given. There is no document to clamp them against, so
 * nothing checks that start is at most end or that either offset lies inside any text.
 */
open class DummyHighlighter(private val start: Int, private val end: Int, attributeId: String) : UserDataHolderBase(), RangeHighlighter {
    /**
     * This is the state behind the setters below. Each field starts as null or false and only
     * changes when its setter is called.
     */
    private var tooltip: Any? = null
    private var gutterRenderer: GutterIconRenderer? = null
    private var stripeColor: Color? = null
    private var thinStripe = false
    private var customRenderer: CustomHighlighterRenderer? = null
    private var lineMarkerRenderer: LineMarkerRenderer? = null

    init {
        // The attribute id has no field of its own. It is kept only as user data under the
        // adapter's attribute key, so it is read back with getUserData and that same key.
        putUserData(RiderDocumentMarkupAdapter.getAttributeKey(), attributeId)
    }

    /**
     * These are fixed answers: no document, always valid, and dispose does nothing. The layer is
     * syntax, the target is the exact range, and there are no text attributes, so the attribute id
     * is the only styling information the highlighter carries.
     */
    override fun getDocument(): Document? = null
    override fun getStartOffset(): Int = start
    override fun getEndOffset(): Int = end
    override fun isValid(): Boolean = true
    override fun dispose() {}
    override fun getLayer(): Int = HighlighterLayer.SYNTAX
    override fun getTargetArea(): HighlighterTargetArea = HighlighterTargetArea.EXACT_RANGE
    override fun getTextAttributes(): TextAttributes? = null
    override fun getErrorStripeTooltip(): Any? = tooltip
    /**
     * Each setter only stores its value. Nothing is repainted or notified, because no markup model
     * holds this highlighter.
     */
    override fun setErrorStripeTooltip(tooltipObject: Any?) { tooltip = tooltipObject }
    override fun getGutterIconRenderer(): GutterIconRenderer? = gutterRenderer
    override fun setGutterIconRenderer(renderer: GutterIconRenderer?) { gutterRenderer = renderer }
    override fun getErrorStripeMarkColor(): Color? = stripeColor
    override fun setErrorStripeMarkColor(color: Color?) { stripeColor = color }
    override fun isThinErrorStripeMark(): Boolean = thinStripe
    override fun setThinErrorStripeMark(value: Boolean) { thinStripe = value }
    override fun getCustomRenderer(): CustomHighlighterRenderer? = customRenderer
    override fun setCustomRenderer(renderer: CustomHighlighterRenderer?) { customRenderer = renderer }
    override fun getLineMarkerRenderer(): LineMarkerRenderer? = lineMarkerRenderer
    override fun setLineMarkerRenderer(renderer: LineMarkerRenderer?) { lineMarkerRenderer = renderer }
}
