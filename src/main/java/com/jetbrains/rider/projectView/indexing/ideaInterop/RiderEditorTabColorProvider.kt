/*
 * Colors each editor tab by delegating to getScopeColor for the tab's file and project, passing
 * null as the third argument.
 */
package com.jetbrains.rider.projectView.indexing.ideaInterop

import com.intellij.openapi.fileEditor.impl.EditorTabColorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.nodes.getScopeColor
import java.awt.Color

class RiderEditorTabColorProvider : EditorTabColorProvider {
  override fun getEditorTabColor(project: Project, file: VirtualFile): Color? {
    return getScopeColor(file, project, null)
  }
}
