/*
 * Fills the memory panel's classes table for a .NET debug session. On each suspend it schedules a
 * fetch of per-type instance counts and total sizes on the UI thread. A background task shows
 * progress until the fetch result arrives. It also opens instance windows for the selected class
 * or a class found by name, reloading the table first if it is empty. setActive switches the view
 * between its active and paused states.
 */
package com.jetbrains.rider.debugger.memoryView

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.GuiUtils
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.memory.component.MemoryViewManagerState
import com.intellij.xdebugger.memory.ui.ClassesFilteredViewBase
import com.intellij.xdebugger.memory.ui.InstancesWindowBase
import com.intellij.xdebugger.memory.ui.TypeInfo
import com.jetbrains.rider.debugger.DotNetSuspendContext
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Property
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.awt.event.MouseEvent

class RiderClassesHeapView(private val debugSession: XDebugSession) : ClassesFilteredViewBase(debugSession) {

    companion object
    {
        private val logger = Logger.getInstance(RiderClassesHeapView::class.java)
    }

    init
    {
        // A double-click on a row passes the selected class to handleClassSelection.
        MyDoubleClickListener().installOn(myTable)
    }

    override fun scheduleUpdateClassesCommand(context: XSuspendContext?) {
        // Contexts that are not .NET suspend contexts are ignored.
        val suspendContext = context as? DotNetSuspendContext ?: return
        val lifetime = suspendContext.lifetime

        GuiUtils.invokeLaterIfNeeded(Runnable
        {
            // The runnable may run later, so this skips the update if the suspend context's
            // lifetime has already ended.
            if (lifetime.isTerminated) {
                return@Runnable
            }

            updateInstances(suspendContext, lifetime)
        }, ModalityState.defaultModalityState())
    }

    /**
     * Returns a promise that is resolved once the table is updated, and rejected on a fault or
     * cancellation.
     */
    private fun updateInstances(context: DotNetSuspendContext, lifetime: Lifetime): AsyncPromise<Unit> {
        val promise = AsyncPromise<Unit>()
        // This property is shared with the progress task and stays false until the worker answers
        // or the lifetime ends.
        // It is set to true first in the handler, so the task stops whatever the outcome.
        val property = Property(false)

        MemoryViewGetValuesTask(debugSession, property)
            .queue()

        lifetime.add {
            property.set(true)
            promise.setError(ProcessCanceledException())
            getApplication().invokeLater { myTable.setBusy(false) }
        }

        context.executionContextProxy.fetchMemoryView.start(Unit).result.advise(lifetime) { result ->
            property.set(true)

            when(result) {
                is RdTaskResult.Success -> {
                    val values = result.value.values.map { model ->
                        RiderTypeInfo(model.type, model.count, model.totalSize)
                    }

                    // Both maps use the same RiderTypeInfo objects as keys. For example, a type
                    // with count 3 and total size 72 is keyed to 3 in one map and 72 in the other.
                    val instances = values.associateWith { info -> info.count }
                    val sizes = values.associateWith { info -> info.totalSize }

                    // Counts go to the base table. Sizes are only applied when the table is a
                    // RiderClassesTable, which createClassesTable produces.
                    myTable.updateContent(instances)
                    (myTable as? RiderClassesTable)?.updateSizes(sizes)

                    promise.setResult(Unit)
                }
                is RdTaskResult.Fault -> {
                    // A fault is logged as an error and also rejects the promise.
                    logger.error(result.error)
                    promise.setError(result.error)
                }
                is RdTaskResult.Cancelled -> promise.setError(ProcessCanceledException())
            }

            // The busy flag is cleared on the UI thread after every outcome, but viewUpdated runs
            // directly in the result handler.
            getApplication().invokeLater { myTable.setBusy(false) }
            viewUpdated()
        }

        return promise
    }

    /**
     * Returns null unless the type is a RiderTypeInfo and the session is suspended in a .NET
     * context.
     */
    override fun getInstancesWindow(ref: TypeInfo, debugSession: XDebugSession?): InstancesWindowBase? {
        if (ref is RiderTypeInfo)
        {
            val suspendContext = debugSession?.suspendContext as? DotNetSuspendContext ?: return null
            return RiderInstancesWindow(suspendContext, ref.name(), ref.count, debugSession)
        }

        return null
    }

    /**
     * The table's filter flags are taken from the saved memory-view state.
     */
    override fun createClassesTable(memoryViewManagerState: MemoryViewManagerState)
        = RiderClassesTable(myProject, this, memoryViewManagerState.isShowWithDiffOnly, memoryViewManagerState.isShowWithInstancesOnly, memoryViewManagerState.isShowTrackedOnly)

    fun getInstancesWindowForSelectedClass(debugSession: XDebugSession): InstancesWindowBase?
    {
        val selectedClass = myTable.selectedClass
        if (selectedClass != null) return getInstancesWindow(selectedClass, debugSession)

        return null
    }

    fun getInstancesWindowForClassNameAsync(debugSession: XDebugSession, className: String) : Promise<InstancesWindowBase?>
    {
        val tableContentReloaded = AsyncPromise<InstancesWindowBase?>()

        // If the table already has rows, the lookup uses the current contents without fetching
        // again.
        if (myTable.rowCount > 0) return Promises.resolvedPromise(getInstancesWindowByName(debugSession, className))

        // Resolves to null when the session is not suspended in a .NET context.
        val suspendContext = debugSession.suspendContext as? DotNetSuspendContext ?: return Promises.resolvedPromise(null)

        // The name lookup runs only after the reload succeeds. A reload failure rejects the
        // returned promise with the same error.
        updateInstances(suspendContext, suspendContext.lifetime)
            .done { tableContentReloaded.setResult(getInstancesWindowByName(debugSession, className)) }
            .rejected { e -> tableContentReloaded.setError(e) }

        return tableContentReloaded
    }

    private fun getInstancesWindowByName(debugSession: XDebugSession, className: String): InstancesWindowBase?
    {
        // Gives null when no row has that class name.
        val instanceType = myTable.getClassByName(className)
        if (instanceType != null) return getInstancesWindow(instanceType, debugSession)

        return null
    }

    override fun dispose() {}

    fun setActive(active: Boolean)
    {
        // Does nothing when the state is unchanged, so doActivate and doPause are never repeated.
        if (myIsActive == active) return

        myIsActive = active
        if (active) doActivate()
        else doPause()
    }

    private inner class MyDoubleClickListener : DoubleClickListener()
    {
        override fun onDoubleClick(event: MouseEvent) : Boolean
        {
            this@RiderClassesHeapView.handleClassSelection(myTable.selectedClass)
            return true
        }
    }

    /**
     * Only schedules an update, and follows the same rules for context type and lifetime.
     */
    fun refresh(context: XSuspendContext) {
        scheduleUpdateClassesCommand(context)
    }
}
