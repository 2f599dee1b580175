/*
 * Test helpers that automatically drive a refactoring wizard or a generate window. Each one
 * subscribes to the refactoring host's model, runs the given action, then pumps messages until the
 * dialog's lifetime ends. All subscriptions live in a private lifetime that is terminated at the
 * end.
 */
package com.jetbrains.rider.test

import com.jetbrains.rider.model.refactorings.AbstractPage
import com.jetbrains.rider.model.refactorings.GenerateWindowModel
import com.jetbrains.rider.model.refactorings.RdConflictsViewModel
import com.jetbrains.rider.refactorings.RefactoringModelHost
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.viewNotNull

fun BaseTestWithSolution.withPageWithClickedNext(pageActions: ((AbstractPage) -> Unit)? = null, function: () -> Unit) {
    // Set only when the refactoring's view lifetime ends; the message pump below polls it.
    var refactoringDone = false

    val definition = Lifetime.create(Lifetime.Eternal)
    val container = project
    val componentManager = container.getComponent(RefactoringModelHost::class.java) ?: throw IllegalStateException("Component ${RefactoringModelHost::class.java} not found in container $container")

    // Subscribed before function() runs so the refactoring it starts is caught from its first
    // page.
    componentManager.interactionModel.currentRefactoring.viewNotNull(definition.lifetime) { lifetime, refactoringInteraction ->
        lifetime.add {
            refactoringDone = true
        }

        refactoringInteraction.wizardForm.view(lifetime) { lt, form ->
            form.page.viewNotNull(lt) { ltt, page ->
                if (page is RdConflictsViewModel){
                    // Conflicts pages are clicked through without calling pageActions; invokeLater
                    // defers the click to a later pass of the event queue instead of firing inside
                    // this callback.
                    getApplication().invokeLater { form.continueClicked.fire() }
                    return@viewNotNull
                }

                pageActions?.invoke(page)
                getApplication().invokeLater { form.continueClicked.fire() }
            }
        }
    }

    function()

    // Waits up to 15 seconds (1000 * 15 ms) for the refactoring to finish.
    pumpMessages(1000 * 15) {
        refactoringDone
    }

    // Ends the subscriptions so later dialogs are not driven by this helper.
    definition.terminate()
}


fun BaseTestWithSolution.withGenerateWindowWithClickedOk(pageActions: ((GenerateWindowModel) -> Unit)? = null, function: () -> Unit) {
    var refactoringDone = false

    val definition = Lifetime.create(Lifetime.Eternal)
    val container = project
    val componentManager = container.getComponent(RefactoringModelHost::class.java) ?: throw IllegalStateException("Component ${RefactoringModelHost::class.java} not found in container $container")

    componentManager.generateModel.generateWindow.viewNotNull(definition.lifetime) { lifetime, generateWindow ->
        lifetime.add {
            refactoringDone = true
        }

        pageActions?.invoke(generateWindow)
        // Unlike the wizard helper, OK is fired immediately inside the callback.
        generateWindow.okClicked.fire()
    }

    function()

    pumpMessages(1000 * 15) {
        refactoringDone
    }

    definition.terminate()
}
