/*
 * Collects the project types contributed by every ProjectTypesProvider extension when the
 * application component is initialised. It then answers whether a file's extension matches one of
 * those types. Other code reaches the single registered instance through the companion's instance
 * property.
 */
package com.jetbrains.rider.projectView.projectTypes

import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.util.idea.application

class RiderProjectTypesManager : ApplicationComponent {

    companion object {
        val EP_NAME: ExtensionPointName<RiderProjectTypesProvider> = ExtensionPointName.create("com.intellij.rider.ProjectTypesProvider")

        val instance: RiderProjectTypesManager
            get() {
                // Throws if the component is not registered with the application, rather than
                // returning null.
                val manager: ComponentManager = application
                return manager.getComponent(RiderProjectTypesManager::class.java)
                        ?: throw IllegalStateException("Component ${RiderProjectTypesManager::class.java} not found in container $manager")
            }
    }

    /**
     * Stays empty until initComponent runs, so isKnownProjectFile returns false for every file
     * before that.
     */
    private var projectTypes = listOf<RiderProjectType>()

    override fun initComponent() {
        projectTypes = application.getExtensions(EP_NAME)
                .flatMap { it.getProjectType() }
    }

    fun isKnownProjectFile(virtualFile: VirtualFile?): Boolean {
        if (virtualFile == null) return false
        // Extensions are compared ignoring case, so a lower-case type extension matches the same
        // extension in upper case on the file.
        return projectTypes.any { it.extension.equals(virtualFile.extension, ignoreCase = true) }
    }
}
