/*
 * A usage view that reports include and exclude actions to listeners, passing the usages plus true
 * for included or false for excluded. Each override lets the base class act first, so listeners
 * run after the view's own state has changed. On construction the component tree is rebuilt so
 * that the single child's first two components sit side by side.
 */
package com.jetbrains.rider.refactorings.Pages.components

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Factory
import com.intellij.usages.Usage
import com.intellij.usages.UsageSearcher
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageViewPresentation
import com.jetbrains.rider.usages.RiderUsageViewImpl
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.BorderLayout

import javax.swing.JComponent
import javax.swing.JPanel

class RefactoringUsageView(
    project: Project,
    presentation: UsageViewPresentation,
    targets: Array<UsageTarget>,
    usageSearcherFactory: Factory<UsageSearcher?>?
) : RiderUsageViewImpl(project, presentation, targets, usageSearcherFactory) {
    /**
     * Because this is a set, registering the same function object twice keeps one entry and gives
     * one call per event.
     */
    private val myListeners = HashSet<kotlin.Function2<Array<out Usage>, Boolean, Unit>>()

    var searchInProgress: Boolean
        get() = isSearchInProgress
        @JvmName("updateSearchInProgress") set(value) { setSearchInProgress(value) }


    override fun excludeUsages(usages: Array<out Usage>) {
        super.excludeUsages(usages)
        for (listener in myListeners)
            listener.invoke(usages, false)
    }

    override fun includeUsages(usages: Array<out Usage>) {
        super.includeUsages(usages)
        for (listener in myListeners)
            listener.invoke(usages, true)
    }

    fun addInclusionListener(lifetime: Lifetime, listener: kotlin.Function2<Array<out Usage>, Boolean, Unit>) {
        // The listener is removed again when the lifetime terminates
        if (!lifetime.isTerminated) {
            myListeners.add(listener)
            lifetime.add { myListeners.remove(listener) }
        }
    }

    init {
        //Move preview panel to the right
        val singleChild = getComponent().getComponent(0) as JComponent
        val preview = singleChild.getComponent(0) as JComponent
        val targetsPanel = singleChild.getComponent(1) as JComponent
        getComponent().remove(singleChild)
        val vertSplitter = JPanel(BorderLayout(1, 0))
        vertSplitter.add(targetsPanel, BorderLayout.CENTER)
        vertSplitter.add(preview, BorderLayout.EAST)
        component.add(vertSplitter, BorderLayout.CENTER)
    }
}
