/*
 * Mirrors each backend session into a session object, a run configuration and a tool window tab,
 * and tears all three down when the session's lifetime ends. Both maps are guarded by the lock on
 * the sessions map, so allSessions and getConfigurationSettings read them under the same lock the
 * session handler writes them with.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.unitTesting.RiderUnitTestRunConfiguration
import com.jetbrains.rider.run.configurations.unitTesting.RiderUnitTestRunConfigurationType

/**
 * Follows the backend's sessions: each one gets a session object, a tab in the tool window and a
 * "Unit Tests" run configuration, all dropped when the backend closes the session.
 */
class RiderUnitTestSessionConductor(project: Project, private val facade: RiderUnitTestFacade) : RiderUnitTestComponentBase(project) {
    /**
     * Insertion order is kept, so allSessions lists sessions in the order they were opened.
     */
    private val sessions = LinkedHashMap<String, RiderUnitTestSession>()
    private val settings = HashMap<String, RunnerAndConfigurationSettings>()

    /**
     * Returns a copy, so callers can iterate without holding the lock.
     */
    val allSessions: List<RiderUnitTestSession> get() = synchronized(sessions) { sessions.values.toList() }

    fun getConfigurationSettings(sessionId: String): RunnerAndConfigurationSettings? = synchronized(sessions) { settings[sessionId] }

    init {
        rdSessions.view(componentLifetime) { lt, id, rdSession ->
            val session = RiderUnitTestSession(lt, rdSession, facade)
            val runManager = RunManager.getInstance(project)
            // The configuration is named after the session id and bound to the session before it
            // is added to the run manager.
            val configurationSettings = runManager.createConfiguration(id, RiderUnitTestRunConfigurationType.factory)
            (configurationSettings.configuration as RiderUnitTestRunConfiguration).initializeSession(session)
            synchronized(sessions) { sessions[id] = session; settings[id] = configurationSettings }
            runManager.addConfiguration(configurationSettings, false)
            facade.twManager.addSession(session)
            // Teardown runs when the backend removes the session: the maps go first, so lookups
            // stop finding it, then the configuration and the tab.
            lt.add {
                synchronized(sessions) { sessions.remove(id); settings.remove(id) }
                runManager.removeConfiguration(configurationSettings)
                facade.twManager.removeSession(session)
            }
        }
    }

    companion object {
        fun getInstance(project: Project): RiderUnitTestSessionConductor {
            val manager: ComponentManager = project
            return manager.getComponent(RiderUnitTestSessionConductor::class.java)
                ?: throw IllegalStateException("Component ${RiderUnitTestSessionConductor::class.java} not found in container $manager")
        }
    }
}
