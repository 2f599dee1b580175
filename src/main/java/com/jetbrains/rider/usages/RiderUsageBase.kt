/*
 * Base class for usages whose data lives in an RdUsageList. Access kind, navigation and group
 * queries are all answered from the model or fired as signals on the list. Validity is asked from
 * the list synchronously, and the answer is cached once it is negative.
 */
package com.jetbrains.rider.usages

import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.fileEditor.FileEditorLocation
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.usageView.UsageInfo
import com.intellij.usages.ReadWriteAccessUsage
import com.intellij.usages.Usage
import com.intellij.usages.UsageView
import com.intellij.usages.rules.UsageInFile
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.model.RdUsageBase
import com.jetbrains.rider.model.RdUsageGroupNavigationData
import com.jetbrains.rider.model.RdUsageList
import com.jetbrains.rider.model.RdUsageNavigationData
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.model.getFindUsagesHost
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.hasValue
import com.jetbrains.rider.util.threading.SpinWait
import com.jetbrains.rider.util.threading.SynchronousScheduler
import java.time.Duration

abstract class RiderUsageBase : Usage, UsageInFile, DataProvider, ReadWriteAccessUsage {
    /**
     * Once set, isValid returns false at once without asking again.
     */
    private var wasInvalidated: Boolean = false

    abstract val model : RdUsageBase
    abstract val project: Project
    abstract val usages: RdUsageList

    val index: Int
        get() = model.index

    /**
     * Fires the group data on the list's navigateToGroup signal; nothing comes back.
     */
    fun navigateToGroup(groupInfo: RdUsageGroupNavigationData) = usages.navigateToGroup.fire(groupInfo)

    override fun isAccessedForWriting(): Boolean {
        return model.isAccessedForWriting
    }

    override fun isAccessedForReading(): Boolean {
        return model.isAccessedForReading
    }

    override fun isValid(): Boolean {
        if (wasInvalidated) return false

        // The request is keyed by this usage's index in the list.
        val task = usages.updateItem.start(index, SynchronousScheduler)
        val call = usages.updateItem as RdBindableBase

        // Wait up to one second for the answer, pumping the protocol scheduler meanwhile
        val timeout = Duration.ofMillis(1000L)
        val lifetime = Lifetime.Eternal
        val spin = SpinWait.spin
        val startTime = System.nanoTime()
        var completed: Boolean
        while (true) {
            val hasValue = task.result.hasValue
            // While no value has arrived, it pumps the call's scheduler so the reply can be
            // handled while this thread waits.
            if (!hasValue && call.protocol.scheduler.isActive)
                call.containingExt?.pumpScheduler()
            if (hasValue) {
                completed = true
                break
            }
            // The loop ends when a value arrives or after 1000 ms; otherwise it spins once and
            // checks again.
            if (lifetime.isTerminated || System.nanoTime() - startTime > timeout.toNanos()) {
                completed = false
                break
            }
            spin.spinOnce()
        }

        // Without an answer the usage is treated as valid
        val value = if (completed) task.result.valueOrNull?.unwrap() ?: true else true

        if (!value) wasInvalidated = true

        return value
    }

    override fun isReadOnly(): Boolean {
        return true
    }

    /**
     * Always throws, so callers must not rely on an editor location.
     */
    override fun getLocation(): FileEditorLocation {
        throw UnsupportedOperationException()
    }

    private fun createNavigationData(requestFocus: Boolean): RdUsageNavigationData {
        return RdUsageNavigationData(model.index, requestFocus)
    }

    override fun navigate(requestFocus: Boolean) {
        return usages.navigateTo.fire(createNavigationData(requestFocus))
    }

    /**
     * Both navigation checks go through isValid, so each can block for up to a second while
     * waiting for the answer.
     */
    override fun canNavigate(): Boolean {
        return isValid()
    }

    override fun canNavigateToSource(): Boolean {
        return isValid()
    }

    fun getGroupText(groupingRuleName: String, startLevel: Int, endLevel: Int): String? {
        return getRelativeGroupText(model, project, groupingRuleName, startLevel, endLevel)
    }

    fun getGroupIcon(groupingRuleName: String): Icon? {
        return project.solution.getFindUsagesHost().getRules().find { it.groupingRuleName == groupingRuleName }?.icon
    }

    /**
     * Throws if the project lacks the component, and returns null when no item matches the model's
     * fileId.
     */
    override fun getFile(): VirtualFile? {
        val projectModelHost = project.getComponent(ProjectModelViewHost::class.java)
            ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
        val item = projectModelHost.getItemById(model.fileId)
        return item?.virtualFile
    }

    override fun getData(dataId: String?): Any? {
        // UsageInfo data is given only for the usage-info key and a non-negative start offset;
        // everything else gets null.
        if (UsageView.USAGE_INFO_LIST_KEY.`is`(dataId) && model.startOffset >= 0)
            return listOf(UsageInfo(RiderUsageInfo(this, usages, project)))

        return null
    }
}
