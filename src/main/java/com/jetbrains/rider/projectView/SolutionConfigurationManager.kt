package com.jetbrains.rider.projectView

import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.util.idea.LifetimedProjectComponent

/**
 * The solution's configurations and platforms as the backend reports them, and the active one:
 * choosing one tells the backend and keeps it for the solution in the SolutionConfigurationStore.
 */
class SolutionConfigurationManager(project: Project) : LifetimedProjectComponent(project) {
    private val properties get() = project.solution.solutionProperties

    val activeConfigurationAndPlatform: RdConfigurationAndPlatform?
        get() = if (project.hasSolution) properties.activeConfigurationPlatform.value else null

    val solutionConfigurationsAndPlatforms: List<RdConfigurationAndPlatform>
        get() = if (project.hasSolution) properties.configurationsAndPlatformsCollection.valueOrNull.orEmpty() else emptyList()

    @JvmName("solutionConfigurationsAndPlatformsOf") fun getSolutionConfigurationsAndPlatforms() = solutionConfigurationsAndPlatforms

    fun setActiveConfigurationAndPlatform(value: RdConfigurationAndPlatform) {
        properties.activeConfigurationPlatform.set(value)
        val store = ServiceManager.getService(SolutionConfigurationStore::class.java) ?: return
        store.setActiveConfiguration(project.solutionPath, value.configuration)
        store.setActivePlatform(project.solutionPath, value.platform)
    }
}
