/*
 * Supplies live-template lookup items by asking the backend for them. The current template
 * variable's start offset is read from the editor first, then a snapshot from snapshotBuilder is
 * sent over rdHost. Each returned item is wrapped with iconHost and that offset.
 */
package com.jetbrains.rider.template.lookupLogic

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.template.ExpressionContext
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.openapi.project.Project
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.LiveTemplateModel
import com.jetbrains.rider.template.RiderLiveTemplateLookupItem
import com.jetbrains.rider.template.RiderLiveTemplateSnapshotBuilder
import com.jetbrains.rider.util.idea.syncFromBackendWithoutGateway

class RiderLiveTemplateBackendLookupLogic(
    val project: Project,
    val rdHost: LiveTemplateModel,
    val snapshotBuilder: RiderLiveTemplateSnapshotBuilder,
    val iconHost: IconHost
) : RiderLiveTemplateLookupLogic {

    override fun calculateLookupItems(context: ExpressionContext?): Array<out LookupElement>? {
        // Any missing link (context, editor, template state or variable range) returns an empty
        // array before a snapshot is built or the backend is called.
        val offset = context?.editor?.let { TemplateManagerImpl.getTemplateState(it)?.currentVariableRange?.startOffset }
            ?: return emptyArray()
        val snapshot = snapshotBuilder.build()
        // A blocking call that may return null, which the next line turns into an empty array.
        val backendLookupItems = rdHost.requestLookupItems.syncFromBackendWithoutGateway(snapshot, project)
        return backendLookupItems?.items?.map { RiderLiveTemplateLookupItem(it, iconHost, offset) }?.toTypedArray() ?: emptyArray()
    }
}
