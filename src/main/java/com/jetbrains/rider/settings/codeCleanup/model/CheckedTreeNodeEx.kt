/*
 * Extends a checked tree node so that every setChecked call, after the base class stores the
 * state, fires a signal carrying this node to nodeStateChanged subscribers.
 */
package com.jetbrains.rider.settings.codeCleanup.model

import com.intellij.ui.CheckedTreeNode
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.reactive.Signal

class CheckedTreeNodeEx(userObject: Any) : CheckedTreeNode(userObject) {
    private val mySignal = Signal<CheckedTreeNode>()
    val nodeStateChanged = mySignal as ISource<CheckedTreeNode>

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        mySignal.fire(this)
    }
}
