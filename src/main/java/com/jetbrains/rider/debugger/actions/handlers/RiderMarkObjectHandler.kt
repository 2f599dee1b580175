package com.jetbrains.rider.debugger.actions.handlers

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.ui.Messages
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.frame.XValueMarkerProvider
import com.intellij.xdebugger.impl.actions.XDebuggerSuspendedActionHandler
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl
import com.jetbrains.rider.debugger.IDotNetValue

/** Mark Object: gives the selected value an object id with a label the user types, or removes its mark; its node then shows the mark. */
class RiderMarkObjectHandler : XDebuggerSuspendedActionHandler() {
    override fun isEnabled(session: XDebugSession, dataContext: DataContext) =
        super.isEnabled(session, dataContext) && selectedValue(dataContext) != null

    override fun perform(session: XDebugSession, dataContext: DataContext) {
        val value = selectedValue(dataContext) ?: return
        val node = dataContext.getData(SELECTED_NODE) as XValueNodeImpl
        if (value.tempLabel.isNotEmpty()) {
            value.removeObjectId().onSuccess { value.tempLabel = ""; node.updateText() }
            return
        }
        val label = Messages.showInputDialog(session.project, "Label:", "Mark Object", null, "", null) ?: return
        value.createObjectId(label).onSuccess { value.tempLabel = label; node.updateText() }
    }

    private fun selectedValue(dataContext: DataContext) =
        (dataContext.getData(SELECTED_NODE) as? XValueNodeImpl)?.valueContainer as? IDotNetValue

    /** Values are marked through their object ids, so the host's own markers stay unused. */
    class RiderDummyMarkerProvider : XValueMarkerProvider<XValue, String>(XValue::class.java) {
        override fun canMark(value: XValue) = value is IDotNetValue
        override fun getMarker(value: XValue) = (value as? IDotNetValue)?.tempLabel ?: ""
    }

    companion object {
        const val SELECTED_NODE = "xdebugger.selected.node"
    }
}
