/*
 * Defines the Project column: it shows each row's project name and gives every row its own
 * renderer built from that row's model.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations.table

import com.intellij.util.ui.ColumnInfo

class ProjectNameColumn : ColumnInfo<ConfigurationRowModel, String>("Project") {

    override fun valueOf(item: ConfigurationRowModel): String? {
        return item.projectName
    }

    override fun getRenderer(item: ConfigurationRowModel): ProjectNameRenderer {
        return ProjectNameRenderer(item)
    }
}
