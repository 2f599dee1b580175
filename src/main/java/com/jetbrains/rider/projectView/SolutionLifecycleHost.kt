package com.jetbrains.rider.projectView

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rider.model.SolutionLifecycle
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.Property
import java.util.concurrent.TimeoutException

/**
 * The frontend's view of the backend's solution lifecycle: whether the backend finished loading the
 * solution (full startup), whether it is ready for typing actions, and the two requests tests send
 * between steps (wait for caches, clean up documents).
 */
class SolutionLifecycleHost(project: Project) : LifetimedProjectComponent(project) {
    companion object {
        private val logger = Logger.getInstance(SolutionLifecycleHost::class.java)

        fun getInstance(project: Project): SolutionLifecycleHost = project.getComponent(SolutionLifecycleHost::class.java)
            ?: throw IllegalStateException("Component ${SolutionLifecycleHost::class.java} not found in container $project")
    }

    private val lifecycle: SolutionLifecycle? = if (project.hasSolution) project.solution.solutionLifecycle else null

    /** Becomes true once the backend reports the full startup of the solution. */
    val isBackendLoaded: IProperty<Boolean> = Property(false)

    @JvmName("isBackendLoadedProperty")
    fun isBackendLoaded(): IProperty<Boolean> = isBackendLoaded

    val isBackendReadyForTypingActions: Boolean
        @JvmName("getBackendReadyForTypingActions") get() = lifecycle?.isReadyForTyping?.valueOrNull == true

    fun isBackendReadyForTypingActions(): Boolean = isBackendReadyForTypingActions

    init {
        lifecycle?.fullStartupFinished?.advise(componentLifetime) {
            logger.info("Backend full startup finished in ${it.loadTime} ms (cold: ${it.isCold})")
            isBackendLoaded.set(true)
        }
    }

    /** Pumps until the backend has loaded the solution; throws after [timeoutInSeconds]. */
    fun waitFullStartup(timeoutInSeconds: Int, commitDocs: Boolean) {
        if (!pumpMessages(timeoutInSeconds * 1000L) { isBackendLoaded.value })
            throw TimeoutException("Backend full startup didn't finish in $timeoutInSeconds s")
        if (commitDocs) PsiDocumentManager.getInstance(project).commitAllDocuments()
    }

    fun backendWaitForCaches(reason: String): Int = requireLifecycle().waitForCaches.sync(reason)

    fun cleanupBetweenTests(reason: String): Int = requireLifecycle().cleanupDocuments.sync(reason)

    private fun requireLifecycle(): SolutionLifecycle = lifecycle ?: throw IllegalStateException("No solution is open in $project")
}
