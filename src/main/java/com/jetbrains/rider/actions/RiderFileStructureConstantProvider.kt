/*
 * Turns a file structure tree selection into one data constant carrying the selected node's id,
 * unwrapping the navigatable from tree wrapper to structure element to the fake PSI element.
 */
package com.jetbrains.rider.actions

import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElementWrapper
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rider.fileStructure.RiderFileStructureFakePsiElement
import com.jetbrains.rider.model.RdDataConstant
import com.jetbrains.rider.model.RdFileStructureConstant

class RiderFileStructureConstantProvider : RiderDataConstantProvider {
  override fun GetDataConstants(dataContext : DataContext?): List<RdDataConstant> {
    // A null context, or a different shape at any level of the unwrapping, yields an empty list
    // rather than null.
    if (dataContext != null) {
      val navigatable = dataContext.getData(CommonDataKeys.NAVIGATABLE)
      if (navigatable is TreeElementWrapper) {
        val value = navigatable.value
        if (value is StructureViewTreeElement) {
          val node = value.value
          if (node is RiderFileStructureFakePsiElement) {
            return listOf(RdFileStructureConstant(node.node.id))
          }
        }
      }
    }
    return emptyList()
  }
}
