package com.jetbrains.rider.projectView.actions.properties.configurations

import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.model.RdEditConfigurationProjectInfo
import com.jetbrains.rider.model.RdEditSolutionPropertiesContent
import com.jetbrains.rider.util.reactive.IMutableViewableMap

/** "Debug | Any CPU"; nothing for no configuration. */
fun RdConfigurationAndPlatform?.present(): String = if (this == null) "" else "$configuration | $platform"

/** Shows the configuration as an action's text. */
fun RdConfigurationAndPlatform?.present(presentation: Presentation) {
    presentation.text = present()
}

@JvmName("presentIn") fun present(configuration: RdConfigurationAndPlatform?, presentation: Presentation) = configuration.present(presentation)

/** The name a project uses for a solution platform: "Any CPU" is "AnyCPU" inside projects. */
fun RdConfigurationAndPlatform.toProjectStyleConfiguration(): RdConfigurationAndPlatform =
    if (platform == "Any CPU") RdConfigurationAndPlatform(configuration, "AnyCPU") else this

/** The configurations a project of the edited solution has, with what each builds. */
fun RdEditSolutionPropertiesContent.getProjectConfigurationsMap(projectId: Int): IMutableViewableMap<RdConfigurationAndPlatform, RdEditConfigurationProjectInfo> =
    view.projects[projectId]?.projectConfigurationsAndPlatforms ?: throw IllegalArgumentException("No project $projectId in the edited solution")

fun RdEditSolutionPropertiesContent.getProjectConfigurations(projectId: Int): Set<RdConfigurationAndPlatform> = getProjectConfigurationsMap(projectId).keys
