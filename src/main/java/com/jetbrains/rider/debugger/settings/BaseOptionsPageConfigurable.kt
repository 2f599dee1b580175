/*
 * Provides layout helpers for settings pages built from stacked, left-aligned Swing components.
 * Indentation and vertical spacing are applied as empty borders, and section headers are titled
 * separators that stay one line tall.
 */
package com.jetbrains.rider.debugger.settings

import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.TitledSeparator
import java.awt.Component
import java.awt.Dimension
import javax.swing.BorderFactory
import javax.swing.JComponent
import javax.swing.border.Border

/**
 * Base class for configurable pages
 */
abstract class BaseOptionsPageConfigurable {
    /**
     * Pixels per indent level. The same value is also the top gap above every header except the
     * first.
     */
    private val indentSize = 15

    /**
     * The first header gets no top gap, so it sits flush with the top of the page; later headers
     * get indentSize pixels of space above them.
     */
    protected fun createHeaderSeparator(text: String, indent: Int = 0, isFirstElement: Boolean = false):
        TitledSeparator {
        val separator = TitledSeparator(text)
        setBasicProperties(separator, indent, if (isFirstElement) 0 else indentSize)
        val min = separator.minimumSize
        val max = separator.maximumSize

        // To keep from expanding vertically, set the vertical maximum to the vertical minimum
        separator.maximumSize = Dimension(max.width, min.height)

        return separator
    }

    protected fun setBasicProperties(
        target: JComponent,
        indent: Int,
        additionalTopBorder: Int = 0,
        setBorder: Boolean = true
    ) {
        target.alignmentX = Component.LEFT_ALIGNMENT
        if (setBorder) {
            val existingBorder: Border? = target.border
            // Example: indent 2 with additionalTopBorder 15 gives insets of top 15, left 30,
            // bottom 0 and right 0.
            val emptyBorder = IdeBorderFactory.createEmptyBorder(0 + additionalTopBorder, indent * indentSize, 0, 0)
            if (existingBorder != null) {
                // The empty border wraps outside any existing border, so the component keeps its
                // own border; calling this again on the same component stacks another indent.
                target.border = BorderFactory.createCompoundBorder(emptyBorder, existingBorder)
            } else {
                target.border = emptyBorder
            }
        }
    }
}
