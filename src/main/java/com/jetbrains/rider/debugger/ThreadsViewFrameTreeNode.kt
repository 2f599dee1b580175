/*
 * Tree node for one stack frame in the threads view; it never expands.
 */
package com.jetbrains.rider.debugger

import javax.swing.tree.DefaultMutableTreeNode

class ThreadsViewFrameTreeNode(data: RiderFrameData) : DefaultMutableTreeNode(data) {
    override fun isLeaf(): Boolean {
        return true
    }

    /**
     * Casts the stored object, so the node must be built with RiderFrameData.
     */
    override fun getUserObject(): RiderFrameData {
        return super.getUserObject() as RiderFrameData
    }
}
