/*
 * Shows the Threads tab as a Swing tree over the session's current suspend context. update
 * rebuilds the root with one node per DotNetExecutionStack, each holding only its top frame.
 * Expanding a thread node makes fillFrames ask that stack for all its frames and replace the
 * node's children on the UI thread. Selecting a frame node makes it the session's current frame.
 * Thread nodes are matched back to stacks by thread id on every lookup, so no stack is kept
 * between suspensions.
 */
package com.jetbrains.rider.debugger

import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XStackFrame
import com.jetbrains.rider.util.idea.application
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.JTree
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeWillExpandListener
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel

data class RiderThreadData(val name: String, val threadId: Int) {
    override fun toString() = "$name @$threadId"
}

data class RiderFrameData(val frame: XStackFrame) {
    /**
     * Frames of other kinds fall back to their own toString.
     */
    override fun toString() = (frame as? DotNetStackFrame)?.let { "${it.frameProxy.typeName}.${it.frameProxy.methodName}" } ?: frame.toString()
}

/** The Threads tab: one node per thread of the suspended session, its frames below it. */
class ThreadsView(private val session: XDebugSession) {
    private val root = DefaultMutableTreeNode()
    val model = ThreadsModel()
    val tree = JTree(model.treeModel).apply { isRootVisible = false }
    val mainComponent: JComponent = JScrollPane(tree)

    init {
        tree.addTreeWillExpandListener(object : TreeWillExpandListener {
            override fun treeWillExpand(event: TreeExpansionEvent) {
                (event.path.lastPathComponent as? ThreadsViewTreeNode)?.let { model.fillFrames(it) }
            }

            override fun treeWillCollapse(event: TreeExpansionEvent) {
            }
        })
        // a frame chosen here becomes the session's current frame, in its thread's stack
        tree.addTreeSelectionListener { event ->
            val node = event.newLeadSelectionPath?.lastPathComponent as? ThreadsViewFrameTreeNode ?: return@addTreeSelectionListener
            val frame = node.userObject.frame
            val stack = stackOf((node.parent as? ThreadsViewTreeNode)?.userObject?.threadId ?: return@addTreeSelectionListener) ?: return@addTreeSelectionListener
            // The comparison means that reselecting the current frame does not set it again.
            if (session.currentStackFrame != frame) session.setCurrentStackFrame(stack, frame)
        }
    }

    /**
     * This returns null when the session is not suspended or no DotNetExecutionStack has that
     * thread id.
     */
    private fun stackOf(threadId: Int) =
        session.suspendContext?.executionStacks?.filterIsInstance<DotNetExecutionStack>()?.firstOrNull { it.stackProxy.threadId == threadId }

    inner class ThreadsModel {
        val treeModel = DefaultTreeModel(root)

        fun clear() {
            root.removeAllChildren()
            treeModel.reload()
        }

        fun update() {
            root.removeAllChildren()
            session.suspendContext?.executionStacks?.filterIsInstance<DotNetExecutionStack>()?.forEach { stack ->
                val node = ThreadsViewTreeNode(RiderThreadData(stack.stackProxy.name, stack.stackProxy.threadId))
                stack.topFrame?.let { node.add(ThreadsViewFrameTreeNode(RiderFrameData(it))) }
                root.add(node)
            }
            treeModel.reload()
        }

        /** Puts all frames of the node's thread under it, once the suspended stack has computed them. */
        fun fillFrames(node: ThreadsViewTreeNode) {
            val stack = stackOf(node.userObject.threadId) ?: return
            // Frames are computed from index 0. The tree is only changed inside invokeLater, on
            // the UI thread, as Swing requires.
            stack.computeStackFrames(0, DotNetDebugProcess.MyExecutionStackContainer(mutableListOf()) { frames ->
                application.invokeLater {
                    // Clearing first drops the top frame that update added, so it is not listed
                    // twice.
                    node.removeAllChildren()
                    frames.forEach { node.add(ThreadsViewFrameTreeNode(RiderFrameData(it))) }
                    treeModel.nodeStructureChanged(node)
                }
            })
        }
    }
}
