/*
 * Tracks the screen rectangle of a document offset in an editor so that popups can anchor to it.
 * compute maps the offset to a visual position and then to pixel coordinates in the editor's
 * content component. It converts those coordinates to screen coordinates and builds a rectangle
 * one pixel wide and one line high, or returns null while the content component is not showing.
 * The rectangle property is recomputed on every change of the editor's visible area for as long as
 * the lifetime lasts.
 */
package com.jetbrains.rider.services.popups.nova.layouter

import com.intellij.openapi.editor.Editor
import com.jetbrains.rider.ui.components.utils.visibleAreaChanged
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property
import java.awt.Point
import java.awt.Rectangle
import javax.swing.SwingUtilities

/**
 * The on-screen rectangle of one line-high spot in an editor at a document offset; it moves when
 * the editor scrolls and is null while the spot is not on screen.
 */
class EditorAnchoringRect private constructor(lifetime: Lifetime, private val editor: Editor, private val offset: Int) : AnchoringRect {
    override val rectangle: IProperty<Rectangle?> = Property(compute())

    init {
        editor.scrollingModel.visibleAreaChanged().advise(lifetime) { rectangle.set(compute()) }
    }

    private fun compute(): Rectangle? {
        val component = editor.contentComponent
        if (!component.isShowing) return null
        val xy = editor.visualPositionToXY(editor.offsetToVisualPosition(offset))
        val point = Point(xy)
        SwingUtilities.convertPointToScreen(point, component)
        return Rectangle(point.x, point.y, 1, editor.lineHeight)
    }

    companion object {
        fun forDocumentOffset(lifetime: Lifetime, offset: Int, editor: Editor): EditorAnchoringRect =
            EditorAnchoringRect(lifetime, editor, offset)

        /**
         * Moves the offset back to the start of its line before anchoring, so every offset on one
         * line gets the same rectangle.
         */
        fun forBeginningOfLine(lifetime: Lifetime, offset: Int, editor: Editor): EditorAnchoringRect {
            val document = editor.document
            return EditorAnchoringRect(lifetime, editor, document.getLineStartOffset(document.getLineNumber(offset)))
        }
    }
}
