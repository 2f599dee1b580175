/*
 * Opens a file at an offset while recording, in one shared static slot, which project model item
 * the navigation belongs to. Afterwards it binds each opened text editor to that item. navigate
 * wraps the base navigation in a NavigateToProjectItemCookie, which sets the companion's current
 * id and clears it on close. Code that runs during navigation can read that id through the
 * companion getter.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.IdeFocusManager
import com.jetbrains.rider.editors.ITextControlHost
import com.jetbrains.rider.editors.projectModelId
import java.io.Closeable

class RiderOpenFileDescriptor(project: Project, val projectModelId: Int,
                              fileToOpen: VirtualFile, offset: Int) : OpenFileDescriptor(project, fileToOpen, offset) {

  // Marks the project model id of the navigation in progress until closed
  class NavigateToProjectItemCookie(projectModelId: Int) : Closeable {
    init {
      currentProjectModelId = projectModelId
    }

    override fun close() {
      currentProjectModelId = null
    }
  }

  companion object {
    /**
     * Holds one value for the whole process, shared by every descriptor and by the top-level
     * helpers that create cookies.
     */
    private var currentProjectModelId: Int? = null

    val projectModelId: Int?
      get() = currentProjectModelId
  }

  override fun navigate(requestFocus: Boolean) {
    // use closes the cookie even if super.navigate throws, so the id never outlives this call.
    NavigateToProjectItemCookie(projectModelId).use { super.navigate(requestFocus) }
  }

  override fun navigateInAnyFileEditor(project: Project, focusEditor: Boolean): Boolean {
    // Stays false only when openEditor returns no editors; any returned editor counts as opened,
    // text or not.
    var isOpen = false
    val editors = FileEditorManager.getInstance(project).openEditor(this, focusEditor)

    for (editor in editors) {
      isOpen = true

      if (editor is TextEditor) {
        val textEditor = editor.editor
        unfoldCurrentLine(textEditor)

        if (focusEditor) {
          IdeFocusManager.getInstance(project).requestFocus(textEditor.contentComponent, true)
        }

        // Here projectModelId is the instance property, not the companion one; rebinding happens
        // only when the editor is bound to a different id, and a missing ITextControlHost
        // component throws.
        if (projectModelId != textEditor.projectModelId) {
          val perEditorComponent = project.getComponent(ITextControlHost::class.java)
                  ?: error("Component ${ITextControlHost::class.java} not found in container $project")
          perEditorComponent.ensureEditorIsBound(textEditor, projectModelId)
        }
      }
    }

    return isOpen
  }
}
