/*
 * Extension point for sources of project templates. Each provider exposes whether it is ready and
 * loads its template state for a given dialog context. That state is scoped to the lifetime passed
 * in.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateDialogContext
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty

interface RiderProjectTemplateProvider {
    companion object {
        /**
         * Implementations registered under this extension point name are collected through
         * EP_NAME.
         */
        val EP_NAME: ExtensionPointName<RiderProjectTemplateProvider> = ExtensionPointName.create("com.intellij.projectTemplateProvider")
    }

    val isReady: IProperty<Boolean>
    fun load(lifetime: Lifetime, context: ProjectTemplateDialogContext): IOptProperty<RiderProjectTemplateState>
}
