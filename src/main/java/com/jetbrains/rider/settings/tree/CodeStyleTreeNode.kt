/*
 * Tree node that wraps one code style option and reads its enabled, highlighted and tooltip state
 * from the model.
 */
package com.jetbrains.rider.settings.tree

import com.jetbrains.rider.model.CodeStyleOptionBase
import com.jetbrains.rider.ui.toSimpleText
import com.jetbrains.rider.util.reactive.hasTrueValue

import javax.swing.tree.DefaultMutableTreeNode

class CodeStyleTreeNode(val model: CodeStyleOptionBase) : DefaultMutableTreeNode() {
    fun isEnabled(): Boolean = model.isEnabled.hasTrueValue

    fun isHighlighted(): Boolean = model.isHighlighted.hasTrueValue

    fun tooltip(): String? {
        // Null when the model has no tooltip; otherwise the text goes through toSimpleText.
        val value = model.tooltip.value ?: return null
        return value.toSimpleText()
    }
}
