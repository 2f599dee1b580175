/*
 * Component that, on construction, queues an ActionPopupRunnable on the application's event queue
 * and hands it itself plus the intentions, editor, PSI, UI-context and icon services. Its logger
 * and the solution's popupAction property are what PopupActionModelHandler uses to report failures
 * and to clear the session.
 */
package com.jetbrains.rider.intentions

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.services.UiContextManager
import com.jetbrains.rider.util.idea.LifetimedComponent
import com.jetbrains.rider.util.idea.application

class RiderActionPopupHost(
  project: Project,
  intentionsState: RiderIntentionsState,
  uiContextManager: UiContextManager,
  psiDocumentManager: PsiDocumentManager,
  iconHost: IconHost,
  textControlHost: TextControlHost
) : LifetimedComponent(project) {

  val logger = Logger.getInstance(javaClass)

  val actionPopupSession = project.solution.actionPopupSession.popupAction

  init {
    // invokeLater runs the runnable later on the event dispatch thread rather than inside the
    // constructor.
    application.invokeLater(ActionPopupRunnable(this,
                                             intentionsState,
                                             textControlHost,
                                             psiDocumentManager,
                                             uiContextManager,
                                             iconHost))
  }
}
