/*
 * Represents one unit test session as a run configuration. A unit test session makes it and
 * initializes its session; one added by hand has none, and its check refuses it with a message
 * (so it is not run, and its editor's changes are not applied). getState has two paths. If the environment carries the BackendMode flag and a backend configuration is set,
 * the backend's debug state is returned. Otherwise a fake run or debug state is built around the
 * session, picked by executor id.
 */
package com.jetbrains.rider.run.configurations.unitTesting

import com.intellij.execution.CantRunException
import com.intellij.execution.ExecutionTarget
import com.intellij.execution.Executor
import com.intellij.execution.configurations.LocatableConfiguration
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.configurations.TargetAwareRunProfile
import com.intellij.execution.configurations.UnknownRunConfiguration
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rider.debugger.IDotNetDebuggable
import com.jetbrains.rider.unitTesting.RiderUnitTestSession

class RiderUnitTestRunConfiguration(project: Project) :
        UnknownRunConfiguration(RiderUnitTestRunConfigurationType.Companion.factory, project),
        TargetAwareRunProfile, LocatableConfiguration, IDotNetDebuggable {

    /**
     * Set from outside. It is used only when the environment is flagged with BackendMode.
     */
    private var backendConfiguration: RiderUnitTestDebugBackendConfiguration? = null
    fun setBackendConfiguration(value: RiderUnitTestDebugBackendConfiguration?) { backendConfiguration = value }
    private var mySession: RiderUnitTestSession? = null

    /**
     * Throws NullPointerException if initializeSession has not been called.
     */
    fun getSession(): RiderUnitTestSession = mySession!!

    /** The session, or null for a configuration no session made. */
    val sessionOrNull: RiderUnitTestSession? get() = mySession

    fun initializeSession(session: RiderUnitTestSession) {
        mySession = session
        // Keeps the configuration's name in step with the session title for as long as the
        // session's lifetime lasts.
        session.title.advise(session.lifetime) { name = it }
    }

    override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState? {
        // If the flag is missing it counts as false, so the fake path runs.
        val isBackendMode = environment.getUserData(BackendMode) ?: false

        if (backendConfiguration != null && isBackendMode) {
            // Clears the flag before delegating, so a later getState on the same environment takes
            // the fake path unless the flag is set again.
            environment.putUserData(BackendMode, false)
            return backendConfiguration!!.getState(environment)
        }

        logger.info("RiderUnitTestRunConfiguration.getState/Fake: SessionId = " + getSession().id)
        // Only the default Run and Debug executors are supported, and any other executor id throws
        // CantRunException.
        return when (executor.id) {
            DefaultRunExecutor.EXECUTOR_ID -> RiderUnitTestFakeRunProfileState(project, getSession(), environment)
            DefaultDebugExecutor.EXECUTOR_ID -> RiderUnitTestFakeDebugProfileState(project, getSession())
            else -> throw CantRunException("Unsupported executor ${executor.id}")
        }
    }

    override fun canRunOn(target: ExecutionTarget): Boolean = true

    override fun getConfigurationEditor(): RiderUnitTestRunConfigurationEditor {
        return RiderUnitTestRunConfigurationEditor(project)
    }

    override fun checkConfiguration() {
        if (mySession == null) throw RuntimeConfigurationError("A Unit Tests configuration is made by a unit test session: run tests from the Unit Tests window")
    }

    override fun getType(): RiderUnitTestRunConfigurationType {
        return RiderUnitTestRunConfigurationType.instance
    }

    override fun getOverriddenUniqueID(): String {
        // Falls back in order: the session id, then the configuration name, then a fixed
        // placeholder.
        return mySession?.id ?: name ?: "UnitTests#?"
    }

    override fun isGeneratedName(): Boolean = false

    companion object {
        private val logger = Logger.getInstance(RiderUnitTestRunConfiguration::class.java)

        /**
         * Callers set this to true on an ExecutionEnvironment to ask for the backend debug state.
         */
        val BackendMode: Key<Boolean> = Key.create("RiderUnitTestRunConfiguration.BackendMode")
        @get:JvmName("getBackendModeKey") val backendMode get() = BackendMode
    }
}
