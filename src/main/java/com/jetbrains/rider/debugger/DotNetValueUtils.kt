/*
 * Extension functions on IDotNetValue fill a debugger tree node from the value's object proxy.
 * computePresentation reads the proxy's properties once, picks an icon from their flags and
 * renders the text by error, null or string state. computeChildren asks the execution context for
 * the value's children asynchronously and adds them to the node when the reply arrives, as long as
 * the given lifetime is still alive.
 */
package com.jetbrains.rider.debugger

import com.intellij.icons.AllIcons
import com.intellij.ui.LayeredIcon
import com.intellij.xdebugger.frame.XCompositeNode
import com.intellij.xdebugger.frame.XNamedValue
import com.intellij.xdebugger.frame.XValueChildrenList
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.debuggerWorker.ComputeValueChildrenArg
import com.jetbrains.rider.model.debuggerWorker.ExecutionContextProxy
import com.jetbrains.rider.model.debuggerWorker.ObjectPropertiesProxy
import com.jetbrains.rider.model.debuggerWorker.ObjectProxy
import com.jetbrains.rider.util.lifetime.Lifetime

import javax.swing.Icon

fun IDotNetValue.computePresentation(node: XValueNode) {
    // When properties are null, the node gets no presentation at all.
    val valueProperties = objectProxy.properties ?: return
    node.setPresentation(selectIcon(valueProperties), object : XValuePresentation() {
        override fun renderValue(renderer: XValueTextRenderer) {
            // The order of checks matters: error wins over null and null wins over string, so a
            // null string renders as plain "null" rather than as a quoted string.
            if(valueProperties.isError)
                renderer.renderError(valueProperties.value)
            else if (valueProperties.isNull)
                renderer.renderValue("null")
            else if (valueProperties.isString && !valueProperties.isNull)
                renderer.renderStringValue(valueProperties.value)
            else
                renderer.renderValue(valueProperties.value)
        }
        override fun getType(): String? {
            // Null values show no type name.
            return if (valueProperties.isNull) null else valueProperties.type
        }
    }, valueProperties.hasChildren)
}

private fun selectIcon(proxy: ObjectPropertiesProxy): Icon =
    when {
        proxy.isGroup -> AllIcons.Nodes.Folder
        proxy.isArray -> AllIcons.Debugger.Db_array
        proxy.isPrimitive -> AllIcons.Debugger.Db_primitive
        proxy.isError -> AllIcons.General.BalloonWarning
        else -> {
            var icon: Icon = AllIcons.Debugger.Value
            if (proxy.isStatic) {
                icon = LayeredIcon(icon, AllIcons.Nodes.StaticMark)
            }
            icon
        }
    }


fun IDotNetValue.computeChildren(
    node: XCompositeNode,
    context: ExecutionContextProxy,
    lifetime: Lifetime,
    createValue: (ObjectProxy) -> XNamedValue,
    allowTargetInvoke: Boolean
) {
    // A terminated lifetime means the value can no longer be queried, so an error is shown instead
    // of starting a request.
    if (lifetime.isTerminated) {
        node.setErrorMessage("Value is not valid")
        return
    }

    // The subscription is bound to the lifetime, so replies that arrive after it ends are not
    // handled.
    context.computeValueChildren.start(ComputeValueChildrenArg(objectProxy.id, allowTargetInvoke)).result
        .advise(lifetime) { res ->
            when (res) {
                is RdTaskResult.Success -> {
                    // Ignore results that belong to another value
                    if (res.value.valueId == objectProxy.id) {
                        val children = XValueChildrenList()
                        for (child in res.value.children) {
                            children.add(createValue(child))
                        }
                        // Passing true marks this batch as the last one, so all children are
                        // delivered at once.
                        node.addChildren(children, true)
                    }
                }
                is RdTaskResult.Fault -> node.setErrorMessage(res.error.message!!)
                is RdTaskResult.Cancelled -> node.setErrorMessage("Computation cancelled")
            }
        }
}

/** The plain-function forms, for callers inside values whose own members take these names. */
@JvmName("computePresentationOf")
fun computePresentation(value: IDotNetValue, node: XValueNode) = value.computePresentation(node)

@JvmName("computeChildrenOf")
fun computeChildren(value: IDotNetValue, node: XCompositeNode, context: ExecutionContextProxy, lifetime: Lifetime,
                    createValue: (ObjectProxy) -> XNamedValue, allowTargetInvoke: Boolean) =
    value.computeChildren(node, context, lifetime, createValue, allowTargetInvoke)
