/*
 * Plugs MSBuild files into the platform's XML support: the extension applies only to MsbuildFile,
 * forbids custom tags, and makes the MSBuild namespace the default one when the document declares
 * it nowhere. Each tag's descriptor comes first from its parent's descriptor; when that yields
 * nothing or yields an MsbuildElementDescriptor, a new MsbuildElementDescriptor is built only if
 * MsbuildTagAllowanceRule permits the tag.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.msbuild.codeInsight

import com.intellij.psi.PsiFile
import com.intellij.psi.impl.source.xml.XmlElementDescriptorProvider
import com.intellij.psi.xml.XmlDocument
import com.intellij.psi.xml.XmlTag
import com.intellij.xml.DefaultXmlExtension
import com.intellij.xml.XmlElementDescriptor
import com.jetbrains.rider.ideaInterop.fileTypes.msbuild.MsbuildFile
import com.jetbrains.rider.ideaInterop.fileTypes.msbuild.codeInsight.schema.MsbuildSchemas

class MsbuildFileExtension : DefaultXmlExtension(), XmlElementDescriptorProvider {

    override fun isAvailable(file: PsiFile?) = (file is MsbuildFile)

    override fun isCustomTagAllowed(tag: XmlTag?) = false

    override fun getNamespacesFromDocument(parent: XmlDocument?, declarationsExist: Boolean): Array<Array<String>>? {
        // A null result from the base class becomes an empty array, so the namespace check below
        // always runs.
        var namespaces = super.getNamespacesFromDocument(parent, declarationsExist)?:emptyArray()
        val hasMsbuildNamespace = namespaces.any { pair -> pair.size >= 2 && pair[1] == MsbuildSchemas.MSBUILD_XML_NAMESPACE }
        // Entries are prefix and namespace pairs; when none names MSBuild, a pair binding the
        // empty prefix to it is appended, e.g. an empty list becomes one pair.
        if (!hasMsbuildNamespace)
            namespaces = namespaces.plus(arrayOf("", MsbuildSchemas.MSBUILD_XML_NAMESPACE))
        return namespaces
    }

    /**
     * An MsbuildElementDescriptor from the parent is discarded rather than reused, so the tag is
     * rechecked against the allowance rule.
     */
    override fun getElementDescriptor(tag: XmlTag, contextTag: XmlTag, parentDescriptor: XmlElementDescriptor) = parentDescriptor.getElementDescriptor(tag, contextTag)?.let {
        if (it is MsbuildElementDescriptor)
            null
        else it
    } ?: descriptorFor(tag)

    override fun getDescriptor(tag: XmlTag): XmlElementDescriptor? {
        if (tag.containingFile !is MsbuildFile) return null

        // Root tags, and tags whose parent has no descriptor, get none.
        val parentDescriptor = tag.parentTag?.descriptor ?: return null
        parentDescriptor.getElementDescriptor(tag, tag.parentTag)?.let {
            if (it !is MsbuildElementDescriptor)
                return it
        }
        return descriptorFor(tag)
    }

    private fun descriptorFor(tag: XmlTag): XmlElementDescriptor? = if (MsbuildTagAllowanceRule.isAllowed(tag)) MsbuildElementDescriptor(null) else null
}
