/*
 * Base for a backend handle that keeps the project, solution and protocol and decides by file path
 * whether it serves a file or text control; subclasses supply only acceptsPath.
 */
package com.jetbrains.rider.services

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.model.ActionsModel
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.TextControlId
import com.jetbrains.rider.model.popups.PopupInteractionModel
import com.jetbrains.rider.util.lifetime.Lifetime

abstract class RiderCustomBackend(
  val project: Project,
  val solution: Solution,
  val protocol: IProtocol,
  lifetime: Lifetime) {
  /**
   * Both models are created on the constructor's lifetime and protocol; the lifetime itself is not
   * kept as a field.
   */
  val actionsModel = ActionsModel.create(lifetime, protocol)
  val popupInteractionModel = PopupInteractionModel.create(lifetime, protocol)

  fun acceptsFile(file: VirtualFile) = acceptsPath(file.path)
  fun acceptsTextControl(textControlId: TextControlId) = acceptsPath(textControlId.documentId.filePath)

  abstract fun acceptsPath(path: String): Boolean
}
