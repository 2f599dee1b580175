/*
 * Sends each typed character to the backend typing-assist model in one of two ways. One is a
 * synchronous emulateType request, after which the platform is told to stop its own insertion. The
 * other is a fire-and-forget readonly notification that lets local typing proceed. Both typing
 * entry points stamp events from one shared counter. shouldSkip and isWritable are public so the
 * raw typed handler can apply the same rules before a character reaches beforeCharTyped.
 */
package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate.Result
import com.intellij.openapi.components.AbstractProjectComponent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.util.messages.Topic
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.internal.flags.RiderInternalFlag
import com.jetbrains.rider.internal.flags.RiderInternalFlags
import com.jetbrains.rider.model.TypeData
import com.jetbrains.rider.model.typingAssistModel
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.util.idea.hasMultipleEditPoints
import com.jetbrains.rider.util.idea.isRealDocument
import com.jetbrains.rider.util.idea.syncFromBackend
import java.util.concurrent.atomic.AtomicInteger

class RiderTypeHandlerManager(val project: Project,
                              val textControlHost: TextControlHost,
                              private val backendDispatcher: BackendDispatcher,
                              private val solutionLifecycleHost: SolutionLifecycleHost,
                              internalFlags: RiderInternalFlags) :
    AbstractProjectComponent(project) {
  companion object {
    val logger = Logger.getInstance(RiderTypeHandlerManager::class.java)

    /**
     * Listeners are called before the typing data is sent to the backend
     */
    val BEFORE_TYPING_SENT = Topic("Before the typing signals are sent to backend", IRiderTypingListener::class.java)
  }

  /**
   * The registry hands back the Boolean flag it is given. When the flag is on, isWritable
   * treats every character as writable as long as the editor has a single edit point.
   */
  internal val syncAllSymbolsFlag : RiderInternalFlag<Boolean> = internalFlags.register(
      RiderInternalFlag(
          "typing.syncAllSymbols",
          false,
          "Synchronous TypeAssist will be applied for each symbol",
          false,
          RiderInternalFlag.FlagType.Boolean
      )
  )

  /**
   * Incremented once per event by both beforeCharTyped and beforeSelectionRemoved, so the first
   * event carries 1, the next 2, whichever path sends it.
   */
  private var timestamp = AtomicInteger(0)

  fun beforeCharTyped(c: Char, rawEditor: Editor?, file: PsiFile?): Result {
    // shouldSkip already returns true for a null editor, so the elvis on the next line only
    // narrows the type.
    if (shouldSkip(rawEditor, file)) return Result.CONTINUE
    val editor = rawEditor ?: return Result.CONTINUE

    // The handler is resolved at the caret offset. Without one, the backend is not involved and
    // normal typing continues.
    val handler = editor.caretModel.offset.let {RiderTypedHandlersSupport.getTypeHandler(editor, it) } ?: return Result.CONTINUE
    val isCompletionTerminator = handler.isCompletionTerminator(editor, c)
    val data = TypeData(c, isCompletionTerminator, timestamp.incrementAndGet())
    // Listeners are notified synchronously for every event, readonly as well as writable, before
    // anything is sent.
    project.messageBus.syncPublisher(BEFORE_TYPING_SENT).beforeSendType(data, editor)
    if (isWritable(editor, c)) {
      sendWritableType(editor, data)
      // STOP tells the platform the character is already handled, so the backend's emulated typing
      // replaces the local insertion.
      return Result.STOP
    }
    else {
      sendReadonlyType(editor, data)
    }
    return Result.CONTINUE
  }

  /**
   * Checks if the typing assist should be skipped/disabled for current file/editor
   */
  fun shouldSkip(editor: Editor?, file: PsiFile?): Boolean {
    // Each condition alone disables typing assist: a null editor, a backend not yet ready, a null
    // file, or a document that is not real.
    if (editor == null) return true
    if (!solutionLifecycleHost.isBackendReadyForTypingActions) return true
    if (file == null) return true
    if (!editor.isRealDocument()) return true
    return false
  }

  fun isWritable(editor: Editor, c: Char): Boolean {
    val handler = editor.caretModel.offset.let {RiderTypedHandlersSupport.getTypeHandler(editor, it) } ?: return false
    // Multiple carets or edit points always make this false, even with the flag on. Otherwise the
    // handler's per-character answer or the flag decides.
    return !editor.hasMultipleEditPoints() && (handler.isWritableTypingAssist(editor, c) || syncAllSymbolsFlag.value)
  }

  private fun sendReadonlyType(editor: Editor, data: TypeData) {
    if (logger.isTraceEnabled) logger.trace("Backend typing assist. Send readonly $data")
    // Readonly events are fired without waiting for a reply.
    val model = backendDispatcher.findBackend(editor).solution.typingAssistModel
    model.readonlyType.fire(data)
  }

  private fun sendWritableType(editor: Editor, data: TypeData) {
    // Syncs the focused editor before the synchronous request is made.
    textControlHost.syncFocusedEditor()
    if (logger.isTraceEnabled) logger.trace("Backend typing assist. Send writable $data")
    val t0 = System.nanoTime()
    val backend = backendDispatcher.findBackend(editor)
    val model = backend.solution.typingAssistModel
    model.emulateType.syncFromBackend(data, backend)
    val t1 = System.nanoTime()
    // Elapsed nanoseconds are turned into whole milliseconds by integer division, for example
    // 2,500,000 ns becomes 2ms.
    logger.debug("emulateType('${data}'): ${(t1-t0)/1000000}ms")
  }

  /**
   * Mirrors beforeCharTyped, but publishes no BEFORE_TYPING_SENT event and sends nothing when the
   * character is not writable.
   */
  fun beforeSelectionRemoved(c: Char, rawEditor: Editor?, file: PsiFile?): Result {
    if (shouldSkip(rawEditor, file)) return Result.CONTINUE
    val editor = rawEditor ?: return Result.CONTINUE

    val handler = editor.caretModel.offset.let {RiderTypedHandlersSupport.getTypeHandler(editor, it) } ?: return Result.CONTINUE
    val isCompletionTerminator = handler.isCompletionTerminator(editor, c)
    val data = TypeData(c, isCompletionTerminator, timestamp.incrementAndGet())
    if (isWritable(editor, c)) {
      sendWritableType(editor, data)
      return Result.STOP
    }
    return Result.CONTINUE
  }
}
