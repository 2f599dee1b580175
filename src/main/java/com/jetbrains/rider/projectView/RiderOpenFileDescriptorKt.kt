/*
 * Top-level helpers, visible to Java through RiderOpenFileDescriptorKt, that read the current
 * navigation id or run a block with an id set through the cookie.
 */
@file:JvmName("RiderOpenFileDescriptorKt")

package com.jetbrains.rider.projectView

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.indexing.FilePathIndex

val currentProjectModelIdNavigation: Int? get() = RiderOpenFileDescriptor.projectModelId

fun withProjectModelIdUpdateFocus(id: Int, block: () -> Unit) =
          RiderOpenFileDescriptor.NavigateToProjectItemCookie(id).use {
            block()
          }

fun withFirstFoundProjectModelId(project: Project, virtualFile: VirtualFile, block: () -> Unit) {
  // Takes the first id the path index lists for the file, or 0 when none is found; the id is
  // cleared after block, even on exceptions.
  val projectModelId = FilePathIndex.getInstance(project).get(virtualFile)?.projectModelIds?.firstOrNull() ?: 0
  RiderOpenFileDescriptor.NavigateToProjectItemCookie(projectModelId).use {
    block()
  }
}
