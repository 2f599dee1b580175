/*
 * Opens a window listing the instances of one class. It asks RiderAsyncInstancesProvider for at
 * most MAX_INSTANCES of them and adds each one to a list model as the result arrives.
 */
package com.jetbrains.rider.debugger.memoryView

import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.memory.ui.InstancesWindowBase
import com.jetbrains.rider.debugger.DotNetSuspendContext
import java.awt.BorderLayout
import javax.swing.DefaultListModel
import javax.swing.JList
import javax.swing.JScrollPane
import javax.swing.SwingUtilities

/** Lists the instances of one class, up to MAX_INSTANCES, fetched from the debugger worker when the window opens. */
class RiderInstancesWindow(suspendContext: DotNetSuspendContext, className: String, val count: Long, session: XDebugSession)
    : InstancesWindowBase(session, className) {
    /**
     * The JList shows this model directly, so every element added here appears in the window.
     */
    val instances = DefaultListModel<RiderReferenceInfo>()

    init {
        contentPane.add(JScrollPane(JList(instances)), BorderLayout.CENTER)
        setSize(500, 400)
        // The request starts at index 0 and asks for min(count, 1000) instances: a count of 2500
        // asks for 1000, a count of 10 asks for 10. The list model is filled through invokeLater,
        // because Swing models must be changed on the event thread.
        RiderAsyncInstancesProvider(className, suspendContext).getInstancesAsync(0, minOf(count, MAX_INSTANCES)).done { list ->
            SwingUtilities.invokeLater { list.forEach { instances.addElement(it) } }
        }
    }

    companion object {
        const val MAX_INSTANCES = 1000L
    }
}
