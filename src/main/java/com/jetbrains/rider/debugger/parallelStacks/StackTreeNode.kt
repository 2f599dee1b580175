package com.jetbrains.rider.debugger.parallelStacks

import com.jetbrains.rider.model.debuggerWorker.StackFrameProxy
import com.jetbrains.rider.model.debuggerWorker.StackProxy

/**
 * One node of the tree that merges call stacks from their outermost frame on: the root has no frame,
 * every other node stands for one method that all its stacks pass through at that depth.
 */
class StackTreeNode(val frame: StackFrameProxy?) {
  val stacks = LinkedHashSet<StackProxy>()
  val next = LinkedHashMap<String, StackTreeNode>()

  /** Adds a stack whose frames are given outermost first. */
  fun add(stack: StackProxy, framesFromOutermost: List<StackFrameProxy>) {
    stacks.add(stack)
    var node = this
    for (frame in framesFromOutermost) {
      node = node.next.getOrPut(key(frame)) { StackTreeNode(frame) }
      node.stacks.add(stack)
    }
  }

  private fun key(frame: StackFrameProxy) =
    "${frame.moduleName}|${frame.namespaceName}|${frame.typeName}|${frame.methodName}|${frame.location?.filename}"
}

/** The frames of one graph node (deepest first) and the stacks that pass through them. */
class MultipleFramesNode(val activeThreadId: Int,
                         val stacks: Collection<StackProxy>,
                         val nextThreadIds: List<Int>,
                         val frames: List<StackFrameProxy>) {
  /** Whether the active thread ends in this node, i.e. its current frame is the node's first. */
  val isLastActiveNode: Boolean
    get() = stacks.any { it.threadId == activeThreadId } && activeThreadId !in nextThreadIds

  val title: String
    get() = if (stacks.size == 1) stacks.first().let { if (it.name.isEmpty()) "Thread #${it.threadId}" else it.name } else "${stacks.size} Threads"
}
