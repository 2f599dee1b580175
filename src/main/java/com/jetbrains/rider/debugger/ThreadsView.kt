package com.jetbrains.rider.debugger

import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XStackFrame
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel

data class RiderThreadData(val name: String, val threadId: Int) {
    override fun toString() = "$name @$threadId"
}

data class RiderFrameData(val frame: XStackFrame) {
    override fun toString() = (frame as? DotNetStackFrame)?.let { "${it.frameProxy.typeName}.${it.frameProxy.methodName}" } ?: frame.toString()
}

/** The Threads tab: one node per thread of the suspended session, its frames below it. */
class ThreadsView(private val session: XDebugSession) {
    private val root = DefaultMutableTreeNode()
    val model = ThreadsModel()
    val tree = JTree(model.treeModel).apply { isRootVisible = false }
    val mainComponent: JComponent = JScrollPane(tree)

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
    }
}
