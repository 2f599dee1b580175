/*
 * Shows the backend settings dialog, then starts the IDEA backend and reports its progress in a
 * background task. A local loadState is shared by two threads. The task waits in spin loops and
 * changes the indicator text each time the state moves forward. The action body moves the state
 * forward as the backend starts and as the solution's isLoading and isLoaded signals turn true.
 * Finally it registers completion and typed-handler extensions for plain text.
 */
package com.jetbrains.rider.internal.ideaServer

import com.intellij.codeInsight.completion.CompletionContributorEP
import com.intellij.lang.LanguageExtensionPoint
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.options.ex.SingleConfigurableEditor
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.jetbrains.rider.completion.ReSharperCompletionContributor
import com.jetbrains.rider.editorActions.RiderTypedHandler
import com.jetbrains.rider.editorActions.RiderTypedHandlersSupport
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.adviseUntil
import com.jetbrains.rider.util.threading.SpinWait
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class RunIdeaServerAction : AnAction() {

    /**
     * Normally the states advance in this order. A failed start goes straight from StartingProcess
     * to Done.
     */
    enum class LoadState {
        StartingProcess,
        PreparingSolution,
        LoadingSolution,
        Done
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return

        val configurationEditor = SingleConfigurableEditor(project, IdeaBackendSettingsConfigurable(project), "rider.idea.backend.settings")
        // If the dialog is cancelled, nothing is started.
        if (!configurationEditor.showAndGet()) return

        // This captured reference is both read by the background task and written by this method and by
        // the signal handlers.
        val loadState = AtomicReference(LoadState.StartingProcess)

        ProgressManager.getInstance().run(object : Task.Backgroundable(project, "Starting IntelliJ IDEA backend") {
            override fun run(indicator: ProgressIndicator) {
                indicator.text = "Starting IntelliJ IDEA process"
                // Returns on PreparingSolution or Done, whichever is set first, or on cancel.
                SpinWait.spinUntil { indicator.isCanceled || loadState.get() != LoadState.StartingProcess }
                // Done at this point means ensureBackendRunning threw, so there are no more stages
                // to show.
                if (indicator.isCanceled || loadState.get() == LoadState.Done) return
                indicator.text = "Preparing solution..."
                // A solution that loaded before this thread looked has passed LoadingSolution already.
                SpinWait.spinUntil { indicator.isCanceled || loadState.get() >= LoadState.LoadingSolution }
                if (indicator.isCanceled) return
                indicator.text = "Loading solution..."
                SpinWait.spinUntil { indicator.isCanceled || loadState.get() == LoadState.Done }
            }
        })

        // The backend is started on the thread that runs the action, while the task shows the
        // first stage.
        try {
            val backend = IdeaBackend.getInstance()
            backend.ensureBackendRunning()
        } catch (ex: Exception) {
            logger.error(ex)
            // Setting Done makes the spinning task return, so its progress indicator goes away.
            loadState.set(LoadState.Done)
            return
        }

        loadState.set(LoadState.PreparingSolution)

        val config = IdeaBackendHost.getInstance(project)

        // adviseUntil keeps calling the handler until the handler returns true. Returning the
        // value itself therefore ends the subscription after the first true value.
        config.solution.isLoading.adviseUntil(Lifetime.Eternal) {
            if (it) {
                loadState.set(LoadState.LoadingSolution)
            }

            it
        }

        config.solution.isLoaded.adviseUntil(Lifetime.Eternal) {
            if (it) {
                loadState.set(LoadState.Done)
            }

            it
        }

        // This runs on every successful start, but the extensions are registered only once.
        if (extensionsRegistered.compareAndSet(false, true)) {
            registerLanguageExtensions(PlainTextLanguage.INSTANCE.id)
        }
    }

    private fun registerLanguageExtensions(language: String) {
        val area = Extensions.getRootArea()

        run {
            // The extension is registered as a bean that holds a language and a class name, and
            // the class is loaded by that name.
            val completionEp = area.getExtensionPoint<CompletionContributorEP>("com.intellij.completion.contributor")
            val contributorRegistration = CompletionContributorEP()
            contributorRegistration.language = language
            contributorRegistration.implementationClass = ReSharperCompletionContributor::class.qualifiedName
            completionEp.registerExtension(contributorRegistration)
        }

        run {
            // The typed handler uses the same bean pattern on its own extension point.
            val completionEp = area.getExtensionPoint<LanguageExtensionPoint<RiderTypedHandler>>(RiderTypedHandlersSupport.EP_NAME)
            val contributorRegistration = LanguageExtensionPoint<RiderTypedHandler>()
            contributorRegistration.language = language
            contributorRegistration.implementationClass = RiderTypedHandler::class.qualifiedName
            completionEp.registerExtension(contributorRegistration)
        }
    }

    companion object {
        /**
         * One logger serves every instance of the action and records startup errors.
         */
        val logger = Logger.getInstance(RunIdeaServerAction::class.java)

        private val extensionsRegistered = AtomicBoolean(false)
    }
}
