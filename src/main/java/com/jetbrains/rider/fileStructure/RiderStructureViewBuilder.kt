/*
 * Supplies the Rider structure view model for an editor and keeps the tree's root node hidden.
 */
package com.jetbrains.rider.fileStructure

import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder
import com.intellij.openapi.editor.Editor

class RiderStructureViewBuilder : TreeBasedStructureViewBuilder() {
  /**
   * Both the editor and its project must be non-null; otherwise the !! operator throws.
   */
  override fun createStructureViewModel(editor: Editor?): StructureViewModel =
    RiderStructureViewModel(editor!!, editor.project!!)

  override fun isRootNodeShown(): Boolean = false
}
