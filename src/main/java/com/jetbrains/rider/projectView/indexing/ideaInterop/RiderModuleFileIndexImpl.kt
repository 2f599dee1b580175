/*
 * Narrows module content. A file or directory counts only if the base ModuleFileIndexImpl accepts
 * it and, when the module has a FilePathIndex component, RiderProjectFileIndexImpl.isInContent
 * also accepts it against that index.
 */
package com.jetbrains.rider.projectView.indexing.ideaInterop

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.impl.DirectoryIndex
import com.intellij.openapi.roots.impl.ModuleFileIndexImpl
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.indexing.FilePathIndex

class RiderModuleFileIndexImpl(module: Module, directoryIndex: DirectoryIndex): ModuleFileIndexImpl(module, directoryIndex) {

  private val filePathIndex = module.getComponent(FilePathIndex::class.java)

  override fun isInContent(fileOrDir: VirtualFile): Boolean {
    if (!super.isInContent(fileOrDir)) {
      return false
    }
    val pathIndex = filePathIndex
    return if (pathIndex != null) {
      RiderProjectFileIndexImpl.isInContent(pathIndex, fileOrDir)
    }
    else {
      true
    }
  }
}
