/*
 * Console builder that keeps the base builder's project, scope, viewer and predefined-filter
 * settings but always creates a WrappedConsoleViewImpl, whose editor soft-wraps lines.
 */
package com.jetbrains.rider.debugger.exception.view.console

import com.intellij.execution.filters.TextConsoleBuilderImpl
import com.intellij.execution.ui.ConsoleView
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope

class WrappedConsoleBuilderImpl(val myProject: Project, val myScope: GlobalSearchScope) : TextConsoleBuilderImpl(myProject, myScope) {
    override fun createConsole(): ConsoleView {
        return WrappedConsoleViewImpl(myProject, myScope, isViewer, isUsePredefinedMessageFilter)
    }
}
