/*
 * Leaf PSI node that owns its text buffer and carries the given element type.
 */
package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.psi.impl.source.tree.OwnBufferLeafPsiElement
import com.intellij.psi.tree.IElementType

class RiderPsiElement(text: CharSequence, elementType: IElementType) : OwnBufferLeafPsiElement(elementType, text) {

}
