/*
 * Declares the module type for Rider modules: it creates RiderModuleBuilder instances, accepts no
 * source root types, always reports web features and shows a blank 16-pixel icon. ID is the string
 * passed to the base constructor to identify the type.
 */
package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleType
import com.intellij.openapi.module.ModuleTypeWithWebFeatures
import com.intellij.util.ui.EmptyIcon
import org.jetbrains.jps.model.module.JpsModuleSourceRootType
import javax.swing.Icon

class RiderModuleType() : ModuleType<RiderModuleBuilder>(ID), ModuleTypeWithWebFeatures {
    override fun createModuleBuilder(): RiderModuleBuilder {
        return RiderModuleBuilder()
    }

    override fun getName(): String {
        return "Rider Module"
    }

    override fun getDescription(): String {
        return "Rider modules are used for developing various .NET applications"
    }

    override fun getNodeIcon(isOpened: Boolean): Icon {
        return EmptyIcon.ICON_16
    }

    /**
     * Returning false for every type means no source root type is accepted for these modules.
     */
    override fun isSupportedRootType(type: JpsModuleSourceRootType<*>?): Boolean {
        return false
    }

    override fun hasWebFeatures(module:Module): Boolean {
        return true
    }
    companion object {
        val ID = "RIDER_MODULE"
    }
}
