/*
 * Shows a debugger-worker ObjectProxy as a named node in the debugger tree for memory view
 * results. The node's text and children come from the shared computePresentation and
 * computeChildren helpers. The children factory wraps every child proxy as another
 * DotNetMemoryViewValue with the same execution context and lifetime, so the whole subtree stays
 * this type. Creating or removing an object-id label is not supported for these nodes.
 */
package com.jetbrains.rider.debugger.memoryView

import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XNamedValue
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.jetbrains.rider.debugger.IDotNetValue
import com.jetbrains.rider.debugger.computeChildren
import com.jetbrains.rider.debugger.computePresentation
import com.jetbrains.rider.model.debuggerWorker.ExecutionContextProxy
import com.jetbrains.rider.model.debuggerWorker.ObjectProxy
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

class DotNetMemoryViewValue(override val objectProxy: ObjectProxy, private val executionContextProxy: ExecutionContextProxy,
                            private val lifetime: Lifetime
) : XNamedValue(objectProxy.name), IDotNetValue
{
    // Starts empty; this class only stores the value and never reads it.
    override var tempLabel = ""

    // Both object-id operations return an already rejected promise instead of throwing, so callers
    // see the failure through the promise.
    override fun createObjectId(label: String): Promise<String> {
        return Promises.rejectedPromise(NotImplementedError("Creation of object id for memory view items is not supported"))
    }

    override fun removeObjectId(): Promise<String> {
        return Promises.rejectedPromise(NotImplementedError("Creation of object id for memory view items is not supported"))
    }

    override fun computePresentation(node: XValueNode, place: XValuePlace) {
        computePresentation(this, node)
    }

    override fun computeChildren(node: XCompositeNode) {
        // The lambda is applied to each child proxy, passing this node's context and lifetime down
        // to every level.
        computeChildren(this, node, executionContextProxy, lifetime, { objectProxy -> DotNetMemoryViewValue(objectProxy, executionContextProxy, lifetime) }, false)
    }

}
