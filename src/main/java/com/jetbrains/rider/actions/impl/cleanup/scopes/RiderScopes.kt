/*
 * The cleanup scopes: every file under the solution's folder, or under a project's folder.
 */
package com.jetbrains.rider.actions.impl.cleanup.scopes

import com.intellij.analysis.AnalysisScope
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.getSolutionFile
import com.jetbrains.rider.projectView.nodes.ProjectModelNode

/**
 * Recurses depth-first and returns only files, never directories: null gives an empty list, a
 * plain file gives itself, and a folder holding a.cs and sub/b.cs gives [a.cs, b.cs].
 */
private fun filesUnder(root: VirtualFile?): List<VirtualFile> =
    if (root == null) emptyList() else if (!root.isDirectory) listOf(root) else root.children.flatMap { filesUnder(it) }

/**
 * The scope covers the folder that holds the solution file; if that folder can't be found in the
 * local file system, the scope is empty.
 */
fun createSolutionScope(project: Project): AnalysisScope =
    AnalysisScope(project, filesUnder(LocalFileSystem.getInstance().findFileByIoFile(project.getSolutionFile().parentFile)), "Solution '${project.name}'")

/**
 * Uses the folder of the node's file; a node without a virtual file gives an empty scope.
 */
fun createProjectFileScope(project: Project, node: ProjectModelNode): AnalysisScope =
    AnalysisScope(project, filesUnder(node.virtualFile?.parent), "Project '${node.name}'")

