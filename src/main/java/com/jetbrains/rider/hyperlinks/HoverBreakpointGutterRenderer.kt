/*
 * Gutter icons shown when hovering over a line, in one of two breakpoint states. Enabled attaches
 * a click action that toggles a placeholder breakpoint on its line. Disabled shows the cannot-add
 * icon and has no click action. In both states, the icon aligns left when a position marker is
 * present and right otherwise.
 */
package com.jetbrains.rider.hyperlinks

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.jetbrains.rider.icons.RiderDebuggerIcons
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import javax.swing.Icon

sealed class HoverBreakpointGutterRenderer(private val action: AnAction?,
                                           private val icon: Icon) : GutterIconRenderer() {
    override fun getIcon(): Icon = icon

    override fun getClickAction(): AnAction? = action

    /**
     * As a data class, Enabled's equality uses only line, def and hasPositionMarker, not the
     * action or icon held by the base class. A new toggle action is created for each instance.
     */
    data class Enabled(private val line: Int, private val def: LifetimeDefinition, private val hasPositionMarker: Boolean) : HoverBreakpointGutterRenderer(
            ToggleLineBreakpointPlaceholderAction(line, def), RiderDebuggerIcons.Db_add_breakpoint) {
        override fun isNavigateAction(): Boolean = true
        override fun getAlignment() = if (hasPositionMarker) Alignment.LEFT else Alignment.RIGHT
    }

    data class Disabled(private val hasPositionMarker: Boolean,
                        private val isNavigatable: Boolean = false) : HoverBreakpointGutterRenderer(null, RiderDebuggerIcons.Db_cant_add_breakpoint) {
        override fun isNavigateAction() = isNavigatable
        override fun getAlignment() = if (hasPositionMarker) Alignment.LEFT else Alignment.RIGHT
    }
}
