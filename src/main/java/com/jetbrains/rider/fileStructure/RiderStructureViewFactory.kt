/*
 * The language structure view factory that gives a file's structure popup the builder fed by the
 * backend's code structure tree.
 */
package com.jetbrains.rider.fileStructure

import com.intellij.lang.PsiStructureViewFactory
import com.intellij.psi.PsiFile

class RiderStructureViewFactory : PsiStructureViewFactory {
  override fun getStructureViewBuilder(psiFile: PsiFile?) = RiderStructureViewBuilder()
}
