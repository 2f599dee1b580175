package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.ide.util.projectWizard.ModuleBuilder
import com.intellij.openapi.module.ModuleType

/** Builds modules of the RIDER_MODULE type. */
class RiderModuleBuilder : ModuleBuilder() {
    override fun getModuleType(): ModuleType<*> = RiderModuleType()
}
