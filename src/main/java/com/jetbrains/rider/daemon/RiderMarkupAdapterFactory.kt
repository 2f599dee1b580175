/*
 * Builds a document markup adapter using the registration host shared by this factory; create is
 * open so a subclass can return a different IRiderDocumentMarkupAdapter.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.editor.ex.MarkupModelEx
import com.jetbrains.rider.model.RdMarkupModel

open class RiderMarkupAdapterFactory (
        private val registrationHost: HighlighterRegistrationHost
){
    open fun create(rdMarkup: RdMarkupModel,
               ideaMarkup: MarkupModelEx,
               compoundHandler: RiderCompoundHighlighterModelsHandler): IRiderDocumentMarkupAdapter {
        return RiderDocumentMarkupAdapter(rdMarkup, ideaMarkup, registrationHost, compoundHandler)
    }
}
