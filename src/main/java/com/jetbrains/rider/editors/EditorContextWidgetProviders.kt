/*
 * Put the editor context widgets (project context and target framework) into the status bar of
 * each project that has a solution model.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.openapi.wm.StatusBarWidgetProvider
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.indexing.FilePathIndex

/**
 * Without the file path index or the project model view host, this returns null and the project
 * gets no project context widget.
 */
class ProjectContextWidgetProvider : StatusBarWidgetProvider {
    override fun getWidget(project: Project): StatusBarWidget? {
        val fileIndex = project.getComponent(FilePathIndex::class.java) ?: return null
        val viewHost = project.getComponent(ProjectModelViewHost::class.java) ?: return null
        return ProjectContextWidget(project, fileIndex, viewHost)
    }
}

/**
 * Makes the same two component checks as the project context provider, but builds the target
 * framework widget from them.
 */
class TargetFrameworkIdWidgetProvider : StatusBarWidgetProvider {
    override fun getWidget(project: Project): StatusBarWidget? {
        val fileIndex = project.getComponent(FilePathIndex::class.java) ?: return null
        val viewHost = project.getComponent(ProjectModelViewHost::class.java) ?: return null
        return TargetFrameworkIdWidget(project, fileIndex, viewHost)
    }
}
