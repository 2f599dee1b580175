/*
 * A completion item the backend offers, matched by the lookup string it comes with. Its display name
 * and type come later, when the lookup asks the backend for the presentation of the items it shows;
 * choosing it asks the backend to complete that item, and the backend edits the document; the session
 * ends with it and a fresh one starts (PreemptiveCompletionHost.getCompleteItemCookie).
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.CompleteData
import com.jetbrains.rider.model.CompletionItem
import com.jetbrains.rider.util.lifetime.Lifetime

class ReSharperLookupItem(
    val completionItem: CompletionItem,
    private val complete: IRdCall<CompleteData?, Boolean>,
    val project: Project,
    val iconHost: IconHost,
    private val logger: Logger,
    val lifetime: Lifetime
) : LookupElement() {
    var displayName: String? = null
    var typeName: String? = null
    private var updateRequested = false

    override fun getLookupString(): String = completionItem.lookupString

    /** True once for an item whose presentation has not been asked for yet. */
    fun shouldRequestUpdate(): Boolean {
        if (updateRequested || displayName != null) return false
        updateRequested = true
        return true
    }

    override fun handleInsert(context: InsertionContext) {
        logger.trace("Completing item ${completionItem.id}")
        project.getComponent(PreemptiveCompletionHost::class.java).getCompleteItemCookie().use {
            complete.start(CompleteData(completionItem.id))
        }
    }

    override fun toString() = "${displayName ?: completionItem.lookupString}${typeName?.let { ": $it" } ?: ""}"
}
