/*
 * Automates refactoring wizards and generate windows in tests. Each helper subscribes under a new
 * lifetime to the project's RefactoringModelHost before running the caller's `function`, so the
 * interaction that `function` opens is seen. Pages or windows are filled by the optional
 * `pageActions` and then confirmed. The helper then pumps messages until the interaction's
 * lifetime ends or 15000 ms pass, and terminates its own lifetime at the end.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.refactorings.AbstractPage
import com.jetbrains.rider.model.refactorings.GenerateWindowModel
import com.jetbrains.rider.model.refactorings.RdConflictsViewModel
import com.jetbrains.rider.refactorings.RefactoringModelHost
import com.jetbrains.rider.test.BaseTestWithSolution
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.viewNotNull

fun BaseTestWithSolution.withPageWithClickedNext(pageActions: ((AbstractPage) -> Unit)? = null, function: () -> Unit) = withPageWithClickedNext(project, pageActions, function)

/**
 * Used to skip pages with clicking Next
 */
fun withPageWithClickedNext(project: Project, pageActions: ((AbstractPage) -> Unit)? = null, function: () -> Unit) {
    // wait for the refactoring to complete or test will finish immediately
    var refactoringDone = false
    // Child of Eternal, so the subscriptions stay alive until the explicit `terminate()` at the
    // end of this method.
    val definition = Lifetime.create(Lifetime.Eternal)
    val refactoringModelHost = project.getComponent(RefactoringModelHost::class.java)
        ?: throw IllegalStateException("Component ${RefactoringModelHost::class.java} not found in container $project")
    refactoringModelHost.interactionModel.currentRefactoring.viewNotNull(definition.lifetime) { lifetime, refactoringInteraction ->
        lifetime.add {
            refactoringDone = true
        }
        refactoringInteraction.wizardForm.view(lifetime) { ltWizard, wizardForm ->
            wizardForm.page.viewNotNull(ltWizard) { lt, page ->
                when (page) {
                    is RdConflictsViewModel -> {
                        // Conflicts pages skip `pageActions` and are confirmed straight away. The
                        // click is queued with invokeLater rather than fired inside the page
                        // callback.
                        getApplication().invokeLater {
                            wizardForm.continueClicked.fire()
                        }
                    }
                    else -> {
                        pageActions?.invoke(page)
                        getApplication().invokeLater {
                            wizardForm.continueClicked.fire()
                        }
                    }
                }
            }
        }
    }
    try {
        function()
        // Returns once the flag is set, or after 15000 ms if the refactoring never finishes.
        pumpMessages(15000L) { refactoringDone }
    } finally {
        definition.terminate()
    }
}

fun BaseTestWithSolution.withGenerateWindowWithClickedOk(pageActions: ((GenerateWindowModel) -> Unit)? = null, function: () -> Unit) {
    // wait for generate window to complete or test will finish immediately
    var refactoringDone = false
    val definition = Lifetime.create(Lifetime.Eternal)
    val refactoringModelHost = project.getComponent(RefactoringModelHost::class.java)
        ?: throw IllegalStateException("Component ${RefactoringModelHost::class.java} not found in container $project")
    refactoringModelHost.generateModel.generateWindow.viewNotNull(definition.lifetime) { lifetime, generateWindow ->
        lifetime.add {
            refactoringDone = true
        }

        pageActions?.invoke(generateWindow)
        // Unlike the wizard pages, OK is fired at once inside the view callback.
        generateWindow.okClicked.fire()
    }

    try {
        function()
        pumpMessages(15000L) { refactoringDone }
    } finally {
        definition.terminate()
    }
}
