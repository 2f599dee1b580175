/*
 * Runs smart step into for the .NET debugger: it finds the calls on the current statement, lets
 * the user pick one from a popup, and steps into the chosen call. Targets come first from the
 * debugger worker's suspend context. If that gives no value or fails, they come from the backend
 * instead, using a document range worked out from the current source position. Both paths end in
 * processItems, which steps into directly for zero or one target and otherwise shows the popup.
 * While the popup lives, one range highlighter marks the selected target in the editor, and the
 * click handler, the selection handler and the popup's lifetime all share it.
 */
package com.jetbrains.rider.debugger.actions.utils

import com.intellij.openapi.components.getComponent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.MarkupModel
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.EmptyIcon
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.ui.DebuggerColors
import com.jetbrains.rider.debugger.DotNetDebugProcess
import com.jetbrains.rider.debugger.DotNetSourcePositionWrapper
import com.jetbrains.rider.debugger.DotNetSuspendContext
import com.jetbrains.rider.debugger.actions.handlers.RiderSmartStepIntoHandler
import com.jetbrains.rider.document.getFirstEditableEntityId
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.FindSmartStepInfoArg
import com.jetbrains.rider.model.psiDebuggerHostModel
import com.jetbrains.rider.model.debuggerWorker.SmartStepIntoElementProxy
import com.jetbrains.rider.model.debuggerWorker.SmartStepIntoInfoProxy
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemStyle
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.layouter.Anchoring
import com.jetbrains.rider.services.popups.nova.layouter.Anchoring2D
import com.jetbrains.rider.services.popups.nova.layouter.DockingLayouter
import com.jetbrains.rider.services.popups.nova.layouter.EditorAnchoringRect
import com.jetbrains.rider.services.popups.nova.layouter.SimplePopupLayouterSource
import com.jetbrains.rider.ui.bindableUi.HtmlText
import com.jetbrains.rider.ui.bindableUi.RichText
import com.jetbrains.rider.util.idea.getApplication
import icons.RiderIcons

object RiderSmartStepIntoUtils {
    /**
     * The logger is keyed to RiderSmartStepIntoHandler, so these entries are logged under the
     * handler's category.
     */
    private val logger = Logger.getInstance(RiderSmartStepIntoHandler::class.java)

    private const val smartStepIntoDialogTitle = "Choose Smart Step Into Target"

    /**
     * Grayed tail text for targets before the current index, shown only when the process can set
     * the next statement.
     */
    private const val executeAgainTailMessage = "execute again"

    /**
     * Returns without doing anything unless the session has a .NET suspend context, a .NET source
     * position shown in a selected text editor, and a .NET debug process. The request is
     * asynchronous, and its callback is tied to the suspend context's lifetime.
     */
    fun tryExecuteSmartStepIntoWithDebugger(session: XDebugSession) {
        val suspendContext = session.suspendContext as? DotNetSuspendContext ?: return

        val currentPosition = session.currentPosition as? DotNetSourcePositionWrapper ?: return
        val currentLine = currentPosition.positionProxy.line
        // Gives null when the file has no selected editor, so the method returns and nothing
        // steps.
        val fileEditor = FileEditorManager.getInstance(session.project).getSelectedEditor(currentPosition.file)
        val textEditor = (fileEditor as? TextEditor)?.editor ?: return

        val debugProcess = session.debugProcess as? DotNetDebugProcess ?: return

        // For the popup's anchor line, both branches prefer the statement's end line when it is
        // known (not negative), so the popup sits at the statement's last line.
        suspendContext.executionContextProxy.getSmartStepIntoInfo.start(Unit).result.advise(suspendContext.lifetime) {
            result ->
            when (result) {
                is RdTaskResult.Success -> {
                    result.value?.let {
                        info ->
                        processItems(
                            info,
                            session,
                            debugProcess,
                            textEditor,
                            if (currentPosition.positionProxy.endLine >= 0) currentPosition.positionProxy.endLine else currentLine
                        )
                    } ?: run {
                        // The debugger gave no targets, ask the backend for them
                        tryExecuteSmartStepIntoWithBackend(session, suspendContext, debugProcess, textEditor, currentPosition, currentLine)
                    }
                }
                is RdTaskResult.Fault -> {
                    // A fault is logged and then handled by the backend path. A cancellation only
                    // logs, so no step happens at all.
                    logger.error(result)
                    tryExecuteSmartStepIntoWithBackend(session, suspendContext, debugProcess, textEditor, currentPosition, currentLine)
                }
                is RdTaskResult.Cancelled -> {
                    logger.info("Calculation of smart step into information was cancelled")
                }
            }
        }
    }

    /**
     * Sends the backend a document range covering the current statement and turns its answer into
     * the same info type the debugger gives. Returns silently if the file has no document or no
     * editable entity id.
     */
    internal fun tryExecuteSmartStepIntoWithBackend(
        session: XDebugSession,
        suspendContext: DotNetSuspendContext,
        debugProcess: DotNetDebugProcess,
        textEditor: Editor,
        currentPosition: DotNetSourcePositionWrapper,
        currentLine: Int
    ) {
        val fileDocumentManager = session.project.getComponent<FileDocumentManager>()
        val document = fileDocumentManager.getDocument(currentPosition.file) ?: return
        val entityId = document.getFirstEditableEntityId(session.project) ?: return
        val lineStartOffset = document.getLineStartOffset(currentLine)
        // If the line starts at offset 200 and the column is 4, startOffset is 204. A negative
        // column falls back to the line start, 200.
        val startOffset =
            if (currentPosition.positionProxy.column >= 0) lineStartOffset + currentPosition.positionProxy.column else lineStartOffset
        // An explicit end line and column give the end directly. Otherwise the range ends at the
        // current line's last character: if the next line starts at 260, endOffset is 259. On the
        // document's last line it is textLength - 1.
        val endOffset =
            if (currentPosition.positionProxy.endLine >= 0 && currentPosition.positionProxy.endColumn >= 0)
                document.getLineStartOffset(currentPosition.positionProxy.endLine) + currentPosition.positionProxy.endColumn
            else
                if (document.lineCount - 1 > currentLine) document.getLineStartOffset(currentLine + 1) - 1
                else document.textLength - 1
        session.project.solution.psiDebuggerHostModel.findSmartStepInfo.start(
            FindSmartStepInfoArg(entityId, startOffset, endOffset)
        ).result.advise(suspendContext.lifetime) { result ->
            when (result) {
                is RdTaskResult.Success -> {
                    // Each backend target keeps its identifier, its presentable text and its
                    // document range. The range is what lets highlightTarget mark it later.
                    val serverInfo = result.value
                        .map { SmartStepIntoElementProxy(it.identifier, 0, -1L, it.presentableText, it.range.startOffset, it.range.endOffset) }
                        .let { SmartStepIntoInfoProxy(0, -1, it) }
                    processItems(
                        serverInfo,
                        session,
                        debugProcess,
                        textEditor,
                        if (currentPosition.positionProxy.endLine >= 0) currentPosition.positionProxy.endLine else currentLine
                    )
                }
                is RdTaskResult.Fault -> {
                    // Unlike the debugger path, a backend fault falls back to a plain step into
                    // before the error is logged.
                    session.stepInto()
                    logger.error(result)
                }
                is RdTaskResult.Cancelled -> {
                    logger.info("Calculation of smart step into information was cancelled")
                }
            }
        }
    }

    internal fun processItems(
        info: SmartStepIntoInfoProxy,
        session: XDebugSession,
        process: DotNetDebugProcess,
        editor: Editor,
        line: Int
    ) {
        // With zero or one target there is nothing to choose from, so this does an ordinary step
        // into and shows no popup.
        val elements = info.elements
        if (elements.size <= 1) {
            session.stepInto()
            return
        }

        val model = editor.markupModel
        // Holds the one highlighter currently shown. Every handler clears it before anything else,
        // so at most one target is marked at a time.
        var highlighter: RangeHighlighter? = null
        // Read once when the popup opens. It decides whether targets before the current one can be
        // run again or are shown disabled.
        val isUpdateAvailable = process.canSetNextStatement()
        PopupMenus.getInstance().show(process.sessionLifetime, PopupMenus.getRegularFlags()) { buildLt, vm ->
            val project = session.project
            vm.caption.value = HtmlText(smartStepIntoDialogTitle)
            vm.itemKeys.set(elements)
            // The item at info.currentIndex gets the next-statement icon, and the rest get an
            // empty icon. For example, with currentIndex 2, items 0 and 1 show "execute again" if
            // set-next-statement is available, and get PopupItemStyle.None otherwise. Items at
            // index 2 and later are always Enabled. The item text falls back to the identifier
            // when there is no presentation.
            vm.describeItemDelegate = { key ->
                key as SmartStepIntoElementProxy
                val itemIndex = elements.indexOf(key)
                val fineIcon = if (itemIndex == info.currentIndex) RiderIcons.Debugger.NextStatement else EmptyIcon.ICON_16
                val presentation = key.presentation ?: key.identifier
                PopupItem(
                    key,
                    fineIcon,
                    RichText(presentation),
                    if (itemIndex < info.currentIndex && isUpdateAvailable) {
                        RichText().apply {
                            append(executeAgainTailMessage, SimpleTextAttributes.GRAYED_ATTRIBUTES)
                        }
                    } else null,
                    null,
                    "",
                    null,
                    null,
                    if (itemIndex < info.currentIndex && !isUpdateAvailable) PopupItemStyle.None else PopupItemStyle.Enabled,
                    PopupItemStyle.ClosableOnExecute
                )
            }
            // The document offset of the start of the anchor line, where the popup is docked.
            val lineStartOffset = editor.logicalPositionToOffset(LogicalPosition(line, 0))
            vm.popupLayouterSource = SimplePopupLayouterSource(
                { lt ->
                    DockingLayouter(
                        lt,
                        EditorAnchoringRect.forBeginningOfLine(lt, lineStartOffset, editor),
                        listOf(Anchoring2D(Anchoring.FarOutside, Anchoring.FarOutside), Anchoring2D(Anchoring.FarOutside, Anchoring.NearOutside)),
                        project
                    )
                }, "smartStepInto"
            )
            // Removes the highlight, then steps with currentIndex replaced by the clicked item's
            // index, so the process receives the chosen target.
            vm.itemClicked.advise(buildLt) { key ->
                key as SmartStepIntoElementProxy
                clearHighlighter(highlighter, model)
                performSmartStepInto(session, process, info.copy(currentIndex = elements.indexOf(key)))
            }
            // Posted with invokeLater, so it runs after this build block has returned. By then the
            // selection subscription below exists, and preselecting the current target also
            // highlights it.
            getApplication().invokeLater {
                vm.listModel.selectedIndex.set(info.currentIndex)
            }
            vm.listModel.selectedItem.advise(buildLt) { key ->
                clearHighlighter(highlighter, model)
                // A cleared selection leaves nothing marked, because the old highlight was removed
                // just above.
                if (key?.key == null) return@advise
                val vmItem = key.key
                if (vmItem is SmartStepIntoElementProxy) {
                    highlighter = highlightTarget(vmItem, model)
                }
            }

            // When the popup's build lifetime ends, for example when it closes without a click,
            // the last highlight is removed from the editor.
            buildLt.add {
                clearHighlighter(highlighter, model)
            }
        }
    }

    /**
     * Marks the session as resumed before asking the process to step, so the session treats itself
     * as running while the step is carried out.
     */
    internal fun performSmartStepInto(
        session: XDebugSession,
        process: DotNetDebugProcess,
        info: SmartStepIntoInfoProxy
    ) {
        session.sessionResumed()
        process.smartStepInto(info)
    }

    private fun highlightTarget(
        it: SmartStepIntoElementProxy,
        model: MarkupModel
    ): RangeHighlighter? {
        // An empty, reversed or negative range gets no highlighter. For example, start 5 and end 5
        // returns null, and the caller then stores null.
        if (!(0 <= it.documentStartOffset && it.documentStartOffset < it.documentEndOffset)) return null
        return model.addRangeHighlighter(
            it.documentStartOffset,
            it.documentEndOffset,
            6001,
            getTargetTextAttributes(),
            HighlighterTargetArea.EXACT_RANGE
        )
    }

    /**
     * Takes the smart-step-into target colors from the global color scheme each time, not from the
     * editor's own scheme.
     */
    private fun getTargetTextAttributes(): TextAttributes {
        val manager = EditorColorsManager.getInstance()
        val scheme = manager.globalScheme
        return scheme.getAttributes(DebuggerColors.SMART_STEP_INTO_TARGET)
    }

    private fun clearHighlighter(
        highlighter: RangeHighlighter?,
        model: MarkupModel
    ) {
        // A null highlighter is allowed, because the selection handler may clear before anything
        // has been highlighted.
        if (highlighter == null) return
        model.removeHighlighter(highlighter)
    }
}
