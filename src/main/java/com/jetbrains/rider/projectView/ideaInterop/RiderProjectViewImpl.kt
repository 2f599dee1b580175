/*
 * A project view implementation that differs from the platform one only in disabling the option to
 * show class members in the tree.
 */
package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.ide.projectView.impl.ProjectViewImpl
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ex.ToolWindowManagerEx

class RiderProjectViewImpl : ProjectViewImpl {
    constructor(project:Project, fileEditorManager:FileEditorManager, toolWindowManager:ToolWindowManagerEx) : super(project, fileEditorManager, toolWindowManager)

    override fun isShowMembersOptionSupported(): Boolean {
        return false;
    }
}
