/*
 * Describes an MSBuild element that the schema does not name: a property, an item or item
 * metadata, whose names the project chooses. Any tag inside it is described the same way.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.msbuild.codeInsight

import com.intellij.psi.PsiElement
import com.intellij.psi.xml.XmlTag
import com.intellij.xml.XmlElementDescriptor

class MsbuildElementDescriptor(private val declaration: XmlTag?) : XmlElementDescriptor {
    override fun getName(): String = declaration?.name ?: ""
    override fun getDeclaration(): PsiElement? = declaration
    override fun getElementDescriptor(childTag: XmlTag, contextTag: XmlTag?): XmlElementDescriptor = MsbuildElementDescriptor(childTag)
}
