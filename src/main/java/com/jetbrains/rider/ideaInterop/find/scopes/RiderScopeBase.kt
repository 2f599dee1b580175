/*
 * Shared base for Rider search scopes. It resolves the file path index and the project model view
 * host from the project when it is built, and fixes the ordering, module and library rules of the
 * scope.
 */
package com.jetbrains.rider.ideaInterop.find.scopes

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.indexing.FilePathIndex

/**
 * Base class to gather set of properties which are common for Rider scopes
 */
abstract class RiderScopeBase(project: Project) : GlobalSearchScope(project) {
    /**
     * Construction fails with an error if either component is missing, so subclasses use both
     * without null checks.
     */
    val index: FilePathIndex = project.getComponent(FilePathIndex::class.java)
        ?: error("Component ${FilePathIndex::class.java} not found in container $project")
    val viewHost: ProjectModelViewHost = project.getComponent(ProjectModelViewHost::class.java)
        ?: error("Component ${ProjectModelViewHost::class.java} not found in container $project")

    /**
     * Returning zero ranks all files in scope equally; module content is always searched and
     * libraries never.
     */
    override fun compare(file1: VirtualFile, file2: VirtualFile) = 0
    override fun isSearchInModuleContent(aModule: Module) = true
    override fun isSearchInLibraries() = false
}
