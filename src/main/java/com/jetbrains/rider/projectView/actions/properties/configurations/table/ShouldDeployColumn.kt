/*
 * Check-box column for the Deploy flag. It shows no value until the row and its
 * configuration/platform exist, and it only writes non-null choices.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations.table

class ShouldDeployColumn : CheckBoxColumnBase("Deploy") {
    override fun valueOf(item: ConfigurationRowModel): Boolean? {
        val row = item.row ?: return null
        row.configurationAndPlatform.value ?: return null
        return row.shouldDeploy.valueOrNull
    }

    override fun setValue(item: ConfigurationRowModel, value: Boolean?) {
        value?.let { item.row!!.shouldDeploy.set(it) }
    }
}
