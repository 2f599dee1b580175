/*
 * Stacks the icons built from a composition node's sub-nodes into one layered icon.
 */
package com.jetbrains.rider.icons

import com.intellij.ui.LayeredIcon
import com.jetbrains.rider.model.CompositionIconNode
import javax.swing.Icon

class CompositionIconWrapper(iconNode : CompositionIconNode, iconHost: IconHost) : IconWrapper {
    /**
     * Children are built once at construction, so every createIcon call reuses them.
     */
    private val myChildren = iconNode.subNodes.map { iconHost.createWrapper(it).createIcon() }

    override fun createIcon(): Icon {
        val layeredIcon = LayeredIcon(myChildren.size)
        repeat(myChildren.size) {
            layeredIcon.setIcon(myChildren[it], it)
        }
        return layeredIcon
    }
}
