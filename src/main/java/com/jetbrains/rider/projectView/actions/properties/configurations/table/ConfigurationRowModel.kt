/*
 * Ties one project to the solution properties content so cells can reach that project's row and
 * configurations without copying them. All three properties are recomputed on each read, so they
 * follow the currently selected solution configuration and any edits made through the map.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations.table

import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.model.RdEditConfigurationProjectInfo
import com.jetbrains.rider.model.RdEditConfigurationTableRow
import com.jetbrains.rider.model.RdEditSolutionPropertiesContent
import com.jetbrains.rider.projectView.actions.properties.configurations.getProjectConfigurations
import com.jetbrains.rider.projectView.actions.properties.configurations.getProjectConfigurationsMap
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap

class ConfigurationRowModel(
        val projectId: Int,
        val projectName : String,
        val isLoaded: Boolean,
        val lifetime: Lifetime,
        val content: RdEditSolutionPropertiesContent
) {
    /**
     * Looks up the table for the selected solution configuration, then this project's row in it; a
     * null at either step gives null.
     */
    val row: RdEditConfigurationTableRow? get() = content.configurationAndPlatform.value?.let { content.view.tables[it] }?.rows?.get(projectId)

    val projectConfigurations: Set<RdConfigurationAndPlatform> get() = content.getProjectConfigurations(projectId)

    val projectConfigurationsMap: IMutableViewableMap<RdConfigurationAndPlatform, RdEditConfigurationProjectInfo> get() = content.getProjectConfigurationsMap(projectId)
}
