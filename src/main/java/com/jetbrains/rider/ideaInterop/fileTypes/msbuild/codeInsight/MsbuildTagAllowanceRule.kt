/*
 * Tells which MSBuild tags may carry names the schema does not know: properties (children of a
 * property group), items (children of an item group or item definition group), item metadata
 * (their children), anything inside project extensions, and the parameters and body of an inline
 * task.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.msbuild.codeInsight

import com.intellij.psi.xml.XmlTag

object MsbuildTagAllowanceRule {
    private val openParents = setOf(MsBuildElementNames.PROPERTY_GROUP, MsBuildElementNames.ITEM_GROUP,
        MsBuildElementNames.ITEM_DEFINITION_GROUP, MsBuildElementNames.USING_TASK_PARAMETER_GROUP,
        MsBuildElementNames.USING_TASK_BODY)
    private val itemParents = setOf(MsBuildElementNames.ITEM_GROUP, MsBuildElementNames.ITEM_DEFINITION_GROUP)

    fun isAllowed(tag: XmlTag): Boolean {
        val parent = tag.parentTag ?: return false
        if (parent.localName in openParents) return true
        if (parent.parentTag?.localName in itemParents) return true
        var t: XmlTag? = parent
        while (t != null) {
            if (t.localName == MsBuildElementNames.PROJECT_EXTENSIONS) return true
            t = t.parentTag
        }
        return false
    }
}
