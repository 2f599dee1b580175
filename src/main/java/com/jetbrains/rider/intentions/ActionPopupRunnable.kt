/*
 * Started once the popup host exists: hands every popup action model the backend offers to a
 * PopupActionModelHandler for as long as the host lives.
 */
package com.jetbrains.rider.intentions

import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.services.UiContextManager
import com.jetbrains.rider.util.reactive.viewNotNull

class ActionPopupRunnable(val host: RiderActionPopupHost,
                          val intentionsState: RiderIntentionsState,
                          val textControlHost: TextControlHost,
                          val psiDocumentManager: PsiDocumentManager,
                          val uiContextManager: UiContextManager,
                          val iconHost: IconHost) : Runnable {
    override fun run() {
        host.actionPopupSession.viewNotNull(host.componentLifetime, PopupActionModelHandler(this))
    }
}
