/*
 * Connects backend quick-doc sessions to the platform documentation popup. Each session in the
 * model opens a popup for its editor's file, seeded with the session's initial info, and closing
 * the popup removes the session. Elements created for links call back here to fetch info for a URL
 * or to fire navigation. Both look up the session by id, so they do nothing once the session is
 * gone.
 */
package com.jetbrains.rider.quickDoc

import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.QuickDocElementInfo
import com.jetbrains.rider.model.QuickDocNavigationArgs
import com.jetbrains.rider.model.quickDocHostModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.LifetimedComponent
import java.util.concurrent.Semaphore

class QuickDocHost(val project: Project, textControlHost: TextControlHost): LifetimedComponent(project) {
  companion object {
    private val logger = Logger.getInstance(QuickDocHost::class.java)
  }

  init {
    val quickDocHostModel = project.solution.quickDocHostModel
    // The handler runs for each session in the model, with a lifetime bound to that entry and to
    // this component.
    quickDocHostModel.quickDocSessions.view(componentLifetime) { lifetime, sessionId, quickDocSession ->
      val docManager = DocumentationManager.getInstance(project)
      // A session whose text control has no opened editor, or whose document has no PSI file, gets
      // no popup.
      val editor: Editor = textControlHost.openedEditors[quickDocSession.textControl] ?: return@view
      val document = editor.document
      val manager: ComponentManager = project
      val psiDocumentManager = manager.getComponent(PsiDocumentManager::class.java)
        ?: throw IllegalStateException("Component ${PsiDocumentManager::class.java} not found in container $manager")
      val psiFile = psiDocumentManager.getPsiFile(document) ?: return@view
      // The closing callback removes the session, which ends lookups for elements that still hold
      // its id.
      docManager.showJavaDocInfo(QuickDocElementWithInfo(quickDocSession.initialInfo, sessionId, psiFile, this), null, true) {
        quickDocHostModel.quickDocSessions.remove(sessionId)
      }
    }
  }

  /**
   * Returns null when the session is gone, and also after a fault or cancellation, because info is
   * set only on success.
   */
  fun fetchDocInfo(element: QuickDocElementWithUrl): QuickDocElementInfo? {
    val quickDocSession = (project.solution.quickDocHostModel.quickDocSessions[element.sessionId] ?: return null)
    var info: QuickDocElementInfo? = null
    // The semaphore starts with zero permits, so acquire waits until the result callback releases
    // one.
    val sem = Semaphore(0)
    // The request is started on the protocol scheduler, and the calling thread only waits for it.
    quickDocSession.protocol.scheduler.invokeOrQueue {
      quickDocSession.fetchInfoByLink.start(element.url).result.advise(componentLifetime) {
        when (it) {
          is RdTaskResult.Success -> {
            info = it.value
          }
          is RdTaskResult.Fault -> {
            logger.error("Failed to fetch quick doc", it.error)
          }
          is RdTaskResult.Cancelled -> {
            logger.debug("Doc info fetching cancelled")
          }
        }
        // A permit is released on success, fault and cancellation alike, so each outcome wakes the
        // waiting caller.
        sem.release()
      }
    }
    // Blocks until the backend has answered the request
    sem.acquire()
    return info
  }

  /**
   * Fires the args on the session's navigate signal and does nothing if the session was removed.
   */
  fun navigate(element: QuickDocFakeElement, quickDocNavigationArgs: QuickDocNavigationArgs) {
    val quickDocSession = project.solution.quickDocHostModel.quickDocSessions[element.sessionId] ?: return
    quickDocSession.navigate.fire(quickDocNavigationArgs)
  }
}
