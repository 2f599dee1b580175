/*
 * Acts as a callback taking a lifetime and a PopupActionModel, so it can be passed wherever such a
 * function type is expected. Each model is first committed to the intentions state. Then, if there
 * is a focused editor whose document maps to a PSI file with a BACKEND auto-import policy, the
 * auto-import hint is shown for that editor.
 */
package com.jetbrains.rider.intentions

import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import com.jetbrains.rider.editors.getFocusedEditor
import com.jetbrains.rider.model.PopupActionModel
import com.jetbrains.rider.util.lifetime.Lifetime

class PopupActionModelHandler(
  private val popupRunnable: ActionPopupRunnable
) : (Lifetime, PopupActionModel) -> Unit {

  override operator fun invoke(lt: Lifetime, popupActionModel: PopupActionModel) {
    try {
      popupRunnable.intentionsState.commitNewPopupActionModel(lt, popupActionModel)
      // An early return here still leaves the model committed and skips only the hint.
      val focusedEditor: Editor = popupRunnable.textControlHost.getFocusedEditor()
                          ?: return
      val psiFile: PsiFile = popupRunnable.psiDocumentManager.getPsiFile(focusedEditor.document)
                    ?: return
      if (RiderAutoImportSupport.getPolicy(psiFile) == AutoImportSupportPolicy.BACKEND)
        RiderShowAutoImportPass.showAutoImport(popupRunnable.intentionsState,
                                               focusedEditor,
                                               popupRunnable.uiContextManager,
                                               popupRunnable.iconHost)
    }
    catch (ex: Throwable) {
      // A failure anywhere, including during the commit, is logged and resets the popup session to
      // null.
      popupRunnable.host.logger.error(ex)
      popupRunnable.host.actionPopupSession.value = null
    }
  }
}
