/*
 * Keeps an ordered list of backends that editors and files are routed to, with the default backend
 * added at construction. It also keeps the editor collections of every registered backend's
 * solution. Each findBackend overload reduces its input to a text control id or a file and returns
 * the first backend that accepts it. It falls back to the default backend when the input is null
 * or yields no id or file.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.document.getTextControlId
import com.jetbrains.rider.model.EditableEntityCollection
import com.jetbrains.rider.model.TextControlId
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.reactive.ViewableList

class BackendDispatcher(project: Project) : LifetimedProjectComponent(project) {
  companion object {
    fun getInstance(project: Project): BackendDispatcher =
      project.getComponent(BackendDispatcher::class.java)
  }

  val backends = ViewableList<RiderCustomBackend>()
  val defaultBackend = RiderDefaultBackend(project)
  val allEditableEntityCollections = ViewableList<EditableEntityCollection>()

  init {
    allEditableEntityCollections.add(getSolution(project).editors)
    backends.add(defaultBackend)
  }

  fun registerBackend(backend: RiderCustomBackend) {
    // Inserted at the front so newer custom backends are asked first and the default backend stays
    // last as the catch-all.
    backends.add(0, backend)
    allEditableEntityCollections.add(backend.solution.editors)
  }

  fun findBackend(textControlId: TextControlId) : RiderCustomBackend {
    // first throws if no backend accepts the id.
    return backends.first { b -> b.acceptsTextControl(textControlId) }
  }

  fun findBackend(editor: Editor) : RiderCustomBackend {
    val textControlId = getTextControlId(editor)

    if (textControlId != null) {
      return findBackend(textControlId)
    }

    return defaultBackend
  }

  fun findBackend(file: VirtualFile?) : RiderCustomBackend {
    if (file == null) return defaultBackend
    return backends.first { b -> b.acceptsFile(file) }
  }

  fun findBackend(dataContext: DataContext?) : RiderCustomBackend {
    if (dataContext == null) return defaultBackend

    val file = dataContext.getData(PlatformDataKeys.VIRTUAL_FILE)
    if (file != null) {
      return findBackend(file)
    }

    return defaultBackend
  }

  fun hasCustomBackend(file: VirtualFile): Boolean {
    // The default backend is excluded, so true means some custom backend claims the file.
    return backends.any { b -> b.acceptsFile(file) && b !is RiderDefaultBackend}
  }
}
