/*
 * Tree node holding RiderThreadData in the threads view.
 */
package com.jetbrains.rider.debugger

import javax.swing.tree.DefaultMutableTreeNode

class ThreadsViewTreeNode(data: RiderThreadData) : DefaultMutableTreeNode(data) {
    override fun isLeaf(): Boolean {
        // The root is level 0 and its children are level 1, so only those two levels can expand.
        return level >= 2
    }

    override fun getUserObject(): RiderThreadData {
        return super.getUserObject() as RiderThreadData
    }
}
