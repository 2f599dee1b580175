/*
 * Wraps one unit test session model: it mirrors the model's properties, forwards its signals into
 * the session panel and tree, and sends commands back by firing the model's signals. The
 * subscriptions made at construction last for the given lifetime. Element add and remove events
 * keep elementIds in sync, and result updates fill elementStatuses and invalidate tree nodes.
 * stats reads both collections together with the facade's element repository. rename and the log
 * openers are UI actions that need the facade's project.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.ui.components.dialog
import com.intellij.ui.layout.panel
import com.intellij.util.containers.HashSet
import com.jetbrains.rider.model.RdUnitTestResult
import com.jetbrains.rider.model.RdUnitTestSession
import com.jetbrains.rider.unitTesting.panels.RiderUnitTestSessionPanel
import com.jetbrains.rider.unitTesting.trees.RiderUnitTestNodeSummary
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.valueOrDefault

import java.io.File

import javax.swing.JTextField

class RiderUnitTestSession(val lifetime: Lifetime, private val rdSession: RdUnitTestSession, private val facade: RiderUnitTestFacade) {
    val id = rdSession.sessionId
    val panel = RiderUnitTestSessionPanel(facade, this)

    val title get() = rdSession.options.title
    val status get() = rdSession.status
    val selection get() = rdSession.selection
    val options get() = rdSession.options
    val lastLaunchLogPath get() = rdSession.lastLaunchLogPath.valueOrNull
    val lastRunnerLogPath get() = rdSession.lastRunnerLogPath.valueOrNull
    val lastLaunchLogError get() = rdSession.lastLaunchLogError.valueOrNull
    val statusFilter get() = rdSession.statusFilter

    /**
     * Ids of the elements in this session, kept by the add and remove signals. Repository updates
     * are filtered against it so that only this session's nodes rebuild.
     */
    val elementIds = com.intellij.util.containers.HashSet<Int>()
    /**
     * Latest result for each element id. Each update overwrites the earlier entry, and stats reads
     * it.
     */
    val elementStatuses = HashMap<Int, RdUnitTestResult>()

    /**
     * Every subscription below is tied to the session lifetime, so they all end together when it
     * terminates.
     */
    init {
        rdSession.resultData.advise(lifetime) {
            panel.updateResultData(it)
        }
        rdSession.selection.advise(lifetime) {
            panel.updateSelection(it)
        }
        rdSession.openSession.advise(lifetime) {
            facade.twManager.requestFocus(id)
        }
        rdSession.addElements.advise(lifetime) {
            elementIds.addAll(it)
            panel.treeView.model.rebuildNodes("rdSession.addElements", it)
        }
        rdSession.removeElements.advise(lifetime) {
            elementIds.removeAll(it)
            panel.treeView.model.rebuildNodes("rdSession.removeElements", it)
        }
        facade.elementRepository.onUpdated.advise(lifetime) {
            // The repository reports changes for all elements, so only ids in this session pass.
            // For example, an update of [1, 5] with elementIds {5} rebuilds node 5 alone.
            panel.treeView.model.rebuildNodes("elementRepository.onUpdated", it.filter { elementIds.contains(it) } )
        }
        rdSession.updateElementResults.advise(lifetime) {
            for (item in it.items) {
                elementStatuses[item.elementId] = item.result
                panel.treeView.model.invalidateElement(item.elementId)
            }
            // In unit test mode nodes are only invalidated and the full tree rebuild is skipped.
            if (!application.isUnitTestMode) panel.treeView.model.raiseRebuildTree()
        }
    }

    /**
     * Counts only leaf elements: session elements known to the repository whose id is no element's
     * parentElementId. With parent 1 and children 2 and 3 all in the session, only 2 and 3 count.
     * Elements without a recorded status are dropped before calc.
     */
    val stats : RiderUnitTestNodeSummary.Statistics get() {
        // ids of all known elements that act as a parent of some other element
        val hasChildElementIds = facade.elementRepository.elements.values.mapTo(HashSet()) { it.parentElementId }
        val leafElementIds = elementIds.filter {
            val element = facade.elementRepository.elements[it]
            element != null && !hasChildElementIds.contains(element.elementId)
        }
        val statuses = leafElementIds.filterNotNull().map { elementStatuses[it]?.status }.filterNotNull()
        return RiderUnitTestNodeSummary.Statistics.calc(statuses)
    }

    fun close() = rdSession.close.fire()
    fun run() = rdSession.run.fire()
    fun debug() = rdSession.debug.fire()

    /**
     * Shows a modal dialog prefilled with the current title, or empty if unset. The title changes
     * only when the dialog is confirmed.
     */
    fun rename() {
        val jField = JTextField(rdSession.options.title.valueOrDefault(""))

        if (dialog("Rename Session", panel = panel {
                row { label("New session name") }
                row { jField() }
        }, focusedComponent = jField, project = facade.project).showAndGet()) {
            rdSession.options.title.set(jField.text)
        }
    }

    /**
     * Does nothing when no path is set. The lookup refreshes the VFS first, and if the file is
     * still missing an error notification names the path; otherwise the file opens in an editor
     * with focus.
     */
    fun openLastLaunchLogFile() {
        val path = lastLaunchLogPath ?: return
        val file = VfsUtil.findFileByIoFile(File(path), true)
        if (file == null) {
            Notifications.Bus.notify(Notification("System Messages", "Error", "Last launch log file not found ($path)", NotificationType.ERROR), facade.project)
        }
        else FileEditorManager.getInstance(facade.project).openFile(file, true, true)
    }

    /**
     * Same flow as the launch log: it returns when there is no path, reports a missing file, and
     * otherwise opens the file focused.
     */
    fun openLastRunnerLogFile() {
        val path = lastRunnerLogPath ?: return
        val file = VfsUtil.findFileByIoFile(File(path), true)
        if (file == null) {
            Notifications.Bus.notify(Notification("System Messages", "Error", "Last runner log file not found ($path)", NotificationType.ERROR), facade.project)
        }
        else FileEditorManager.getInstance(facade.project).openFile(file, true, true)
    }
}
