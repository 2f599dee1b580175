/*
 * Asks the backend completion session for the display names and return types of lookup items, then
 * runs a callback once they are applied. The session is found through the last focused text
 * control. For that reason updatePresentation must run on the dispatch thread while such a control
 * holds an active completion session.
 */
package com.jetbrains.rider.completion

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.framework.impl.startAndAdviseSuccess
import com.jetbrains.rider.model.CompletionSessionModel
import com.jetbrains.rider.model.ItemsToUpdate
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.getApplication

class RiderLookupAsyncPresenter(project: Project, private val textControlHost: TextControlHost) : LifetimedProjectComponent(project) {

    /**
     * Each step of the chain may be absent, so null means there is no focused control, no text
     * control or no completion session.
     */
    internal fun currentCompletionSession(): CompletionSessionModel? {
        val textControlTuple = textControlHost.lastFocusedTextControl.currentValue ?: return null
        val textControl = textControlTuple.textControl ?: return null
        val completionSessionTuple = textControl.completionSession?.value ?: return null
        return completionSessionTuple.session
    }


    private val logger = Logger.getInstance(RiderLookupAsyncPresenter::class.java)

    // update presentations of completion items via CompletionSessionModel.updatePresentation
    fun updatePresentation(lookupItems : List<ReSharperLookupItem>, lookup: ReSharperLookup, continueWith: () -> Unit) {
        getApplication().assertIsDispatchThread()
        requireNotNull(currentCompletionSession())
        val ids = lookupItems.map { item -> item.completionItem.id }

        currentCompletionSession()!!.updatePresentation.startAndAdviseSuccess(ItemsToUpdate(ids)) { properties ->
            if (properties.updatedItems.isEmpty())
                return@startAndAdviseSuccess
            // Replies are matched to items by index, so the backend must answer in request order;
            // the id check throws when it does not.
            for (i in lookupItems.indices) {
                val item = lookupItems[i]
                val toUpdate = properties.updatedItems[i]
                requireNotNull(toUpdate.displayName)
                require(item.completionItem.id == toUpdate.id)
                item.displayName = toUpdate.displayName
                item.typeName = toUpdate.returnType
            }
            continueWith()
        }
    }
}
