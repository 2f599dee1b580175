/*
 * Adds data constants of a data context to the requests of backend actions; providers are the
 * extensions of com.intellij.rider.dataConstantProvider.
 */
package com.jetbrains.rider.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rider.model.RdDataConstant

interface RiderDataConstantProvider {
    fun GetDataConstants(dataContext: DataContext?): List<RdDataConstant>

    companion object {
        val EP_NAME: ExtensionPointName<RiderDataConstantProvider> = ExtensionPointName.create("com.intellij.rider.dataConstantProvider")
    }
}
