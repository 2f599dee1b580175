/*
 * Turns editor state into text dumps and into the backend model types, and answers per-editor
 * questions about the project model. The dump functions walk the open editors and print each caret
 * and selection as zero-based line and column through offsetToDocCoordinates. The caret sync path
 * always starts from getCaretToSync, the caret with the lowest offset. toModel then records each
 * selection end as a document offset plus a count of virtual columns past the text, and
 * docOffsetAndVirtualToVisualPosition maps such a pair back to a visual position. The providers
 * list is the fixed set that hasAnyBackendFeature checks a file's languages against.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.editor.ex.DocumentEx
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.jetbrains.rider.actions.RiderActionsSupport
import com.jetbrains.rider.actions.impl.cleanup.RiderCodeCleanupSupport
import com.jetbrains.rider.completion.RiderCompletionSupport
import com.jetbrains.rider.daemon.RiderHighlightingSupport
import com.jetbrains.rider.document.getTextControlId
import com.jetbrains.rider.editorActions.RiderTypedHandlersSupport
import com.jetbrains.rider.intentions.RiderAutoImportSupport
import com.jetbrains.rider.intentions.altEnter.RiderAltEnterSupport
import com.jetbrains.rider.model.DocOffsetAndVirtualModel
import com.jetbrains.rider.model.ScrollKind
import com.jetbrains.rider.model.SelectionRange
import com.jetbrains.rider.parameterInfo.RiderParameterInfoSupport
import com.jetbrains.rider.platform.RiderBackendFeatureSupportProvider
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.quickDoc.RiderQuickDocSupport
import com.jetbrains.rider.util.idea.toVirtualFile
import kotlin.math.max
import kotlin.math.min

/**
 * Covers every editor known to EditorFactory rather than only those of the given project,
 * numbering them from 1 and printing model id, tab index, virtual file, caret and selection.
 */
fun dumpAllIdeaEditors(project: Project, precisePath: Boolean = false): String {
  val sb = StringBuilder()
  sb.append("Idea editors:").appendln()

  // The counter is raised only at the end of the loop body, so an editor that returns early keeps
  // the next editor on the same number.
  var i = 1
  EditorFactory.getInstance().allEditors.forEach { fileEditor ->
    sb.append("Editor #$i").appendln()
    sb.append("ToString(): $fileEditor").appendln()

    val editor: Editor? = fileEditor
    if (editor == null) {
      sb.append("no Editor associated with this FileEditor").appendln()
      return@forEach
    }
    val textControlId = editor.getTextControlId()
    val modelId = if (textControlId != null) {
      // With precisePath the raw element id is printed; otherwise only whether it is nonzero, so
      // an id of 17 prints "!=0" and 0 prints "=0(Misc Files)".
      val projectModelId = if (precisePath) "${textControlId.documentId.projectModelElementId}"
      else "${if (textControlId.documentId.projectModelElementId != 0) "!=0" else "=0(Misc Files)"}"
      val file = textControlId.documentId.filePath.toVirtualFile(true)
      "file=${file?.name} projectModelId:${projectModelId} tabId:${textControlId.tabIndex}"
    }
    else "null"

    sb.append("Model id: ${modelId}").appendln()

    val virtualFile = FileDocumentManager.getInstance().getFile(editor.document)
    val fileName = if (virtualFile != null) "${virtualFile.name}" else "null file"
    sb.append("Virtual file: ${fileName}").appendln()

    val caret = editor.caretModel.currentCaret
    val caretPos = editor.document.offsetToDocCoordinates(caret.offset)
    sb.append("Current caret: (${caretPos.line}, ${caretPos.column})").appendln()

    val selStart = editor.document.offsetToDocCoordinates(editor.selectionModel.selectionStart)
    val selEnd = editor.document.offsetToDocCoordinates(editor.selectionModel.selectionEnd)

    sb.append("Current selection: " +
              " startPosition = (${selStart.line}, ${selStart.column}) " +
              "endPosition = (${selEnd.line}, ${selEnd.column})").appendln()

    i++
  }

  return sb.toString()
}

/**
 * Covers only the project's file editors, sorted by the text control's file path; editors without
 * a text control id sort with a null key, which sortedBy places first. Unlike dumpAllIdeaEditors,
 * the tab index is not printed.
 */
fun dumpIdeaFileEditors(project: Project, precisePath: Boolean = false): String {
  val sb = StringBuilder()
  sb.append("Idea editors:").appendln()

  var i = 1
  FileEditorManager.getInstance(project).allEditors
    .sortedBy { (it as? TextEditor)?.editor?.getTextControlId()?.documentId?.filePath }
    .forEach { fileEditor ->
      sb.append("Editor #$i").appendln()
      sb.append("Name: ${fileEditor.name}").appendln()

      // A non-text file editor is reported and skipped without raising the counter.
      val editor: Editor = (fileEditor as? TextEditor)?.editor ?: run {
        sb.append("no Editor associated with this FileEditor").appendln()
        return@forEach
      }

      val textControlId = editor.getTextControlId()
      val modelId = if (textControlId != null) {
        val projectModelId = if (precisePath) "${textControlId.documentId.projectModelElementId}"
        else "${if (textControlId.documentId.projectModelElementId != 0) "!=0" else "=0(Misc Files)"}"
        val file = textControlId.documentId.filePath.toVirtualFile(true)
        "file=${file?.name} projectModelId${projectModelId}"
      }
      else "null"

      sb.append("Model id: ${modelId}").appendln()

      val virtualFile = FileDocumentManager.getInstance().getFile(editor.document)
      val fileName = if (virtualFile != null) "${virtualFile.name}" else "null file"
      sb.append("Virtual file: ${fileName}").appendln()

      val caret = editor.caretModel.currentCaret
      val caretPos = editor.document.offsetToDocCoordinates(caret.offset)
      sb.append("Current caret: (${caretPos.line}, ${caretPos.column})").appendln()

      val selStart = editor.document.offsetToDocCoordinates(editor.selectionModel.selectionStart)
      val selEnd = editor.document.offsetToDocCoordinates(editor.selectionModel.selectionEnd)
      sb.append("Current selection: " +
                " startPosition = (${selStart.line}, ${selStart.column}) " +
                "endPosition = (${selEnd.line}, ${selEnd.column})").appendln()

      i++
    }

  return sb.toString()
}

/**
 * Relative maps to RELATIVE and Smart to MAKE_VISIBLE; any other kind throws
 * IllegalArgumentException.
 */
fun com.jetbrains.rider.model.ScrollKind.ToScrollType(): ScrollType = when (this) {
  ScrollKind.Relative -> ScrollType.RELATIVE
  ScrollKind.Smart -> ScrollType.MAKE_VISIBLE
  else -> throw IllegalArgumentException("this")
}

/**
 * Adds the virtual delta as extra columns on the same visual line and keeps leansRight. For
 * example, an offset at visual column 10 with a delta of 4 gives column 14.
 */
internal fun Editor.docOffsetAndVirtualToVisualPosition(pos: DocOffsetAndVirtualModel): VisualPosition {
  require(pos.virtualDelta >= 0)

  val vp = offsetToVisualPosition(pos.offset)
  return if (pos.virtualDelta == 0) vp else VisualPosition(vp.line, vp.column + pos.virtualDelta, vp.leansRight)
}

/**
 * Builds a SelectionRange whose first end is the lead (anchor) offset and whose second end is the
 * caret, or the opposite selection end when the caret lies inside the selection. Each end carries
 * the number of columns the visual position lies beyond real text.
 */
internal fun CaretModel.toModel(): SelectionRange {
  val caret = getCaretToSync()
  val editor = caret.editor
  val document = editor.document

  // Used during a bulk update, where no visual or logical mapping is consulted and the virtual
  // delta is always zero.
  fun modelForOffset(offset: Int): DocOffsetAndVirtualModel {
    return DocOffsetAndVirtualModel(offset, 0)
  }

  // Measures the logical column of the position against the logical column of whichever comes
  // first: the line end or the first visible soft wrap after the offset.
  fun modelForPosition(offset: Int, position: VisualPosition): DocOffsetAndVirtualModel {
    var delta = 0;

    val logical = editor.visualToLogicalPosition(position);
    val lineNumber = logical.line
    val column = logical.column
    if (lineNumber < document.lineCount) {
      var nextSoftWrapHostLogicalPositionOffset = document.getLineEndOffset(lineNumber)

      val softWraps = editor.softWrapModel.getSoftWrapsForLine(logical.line)
      for (softWrap in softWraps) {
        if (!editor.softWrapModel.isVisible(softWrap)) {
          continue
        }

        val softWrapStart = softWrap.start
        // The caret sits at a soft wrap start but is drawn on the visual line of the preceding
        // character. The delta then counts columns after that character, so a character at column
        // 40 and a caret at column 43 give 2.
        if (softWrapStart == offset) {
          val logicalSoftWrapStart = editor.offsetToVisualPosition(offset - 1)
          if (logicalSoftWrapStart.line == position.line) {
            return DocOffsetAndVirtualModel(offset, position.column - logicalSoftWrapStart.column - 1)
          }
        }
        // A soft wrap exactly at the offset bounds the segment only when the position lies on an
        // earlier visual line than the offset itself.
        if (softWrapStart > offset) {
          nextSoftWrapHostLogicalPositionOffset = softWrapStart
          break;
        } else if (softWrapStart == offset) {
          if (position.line < editor.offsetToVisualPosition(offset).line) {
            nextSoftWrapHostLogicalPositionOffset = softWrapStart
            break;
          }
        }
      }

      // virtual space past the line end (or the next soft wrap), never negative
      delta = column - editor.offsetToLogicalPosition(nextSoftWrapHostLogicalPositionOffset).column
      if (delta < 0)
        delta = 0
    } else {
      delta = column
    }

    return DocOffsetAndVirtualModel(offset, delta)
  }

  // A document that is not a DocumentEx is treated as not being in a bulk update.
  val isInBulkUpdate = (document as? DocumentEx)?.isInBulkUpdate ?: false
  val caretOffset = caret.offset

  var singleCaretPos = if (isInBulkUpdate)
    modelForOffset(caretOffset)
  else modelForPosition(caretOffset, caret.visualPosition)

  // Without a selection, both ends of the range are the same caret model.
  if (!caret.hasSelection())
    return SelectionRange(singleCaretPos, singleCaretPos)

  val selOffset = min(caret.selectionStart, caret.selectionEnd)
  val selEndOffset = max(caret.selectionStart, caret.selectionEnd)

  // caret strictly inside the selection: take the selection end opposite to the lead offset
  if (selOffset < caretOffset && caretOffset < selEndOffset) {
    // With selection 10..20, lead 20 and caret 15, the lead is not the start, so the second end
    // becomes offset 10.
    val leadIsNotStart = caret.leadSelectionOffset != caret.selectionStart
    val otherOffset = if (leadIsNotStart) caret.selectionStart else caret.selectionEnd
    singleCaretPos = if (isInBulkUpdate)
      modelForOffset(otherOffset)
    else {
      val visualPosition = if (leadIsNotStart) caret.selectionStartPosition else caret.selectionEndPosition
      modelForPosition(otherOffset, visualPosition)
    }
  }

  // The first end is always the lead selection offset, so the anchor keeps its place in the range
  // whichever way the selection was made.
  return if (isInBulkUpdate) {
    SelectionRange(modelForOffset(caret.leadSelectionOffset), singleCaretPos)
  } else
    SelectionRange(modelForPosition(caret.leadSelectionOffset, caret.leadSelectionPosition), singleCaretPos)
}

/**
 * Shares its caret choice with toModel, so offsets and ranges sent to the backend refer to the
 * same caret.
 */
internal val CaretModel.syncedOffset: Int
  get() = getCaretToSync().offset

/**
 * Picks the caret with the smallest offset; sortedBy is stable, so carets at equal offsets keep
 * their allCarets order.
 */
@JvmName("syncedOffsetOf") fun CaretModel.getSyncedOffset(): Int = syncedOffset

internal fun CaretModel.getCaretToSync(): Caret {
  return allCarets.sortedBy { it.offset }.first()
}

/**
 * An offset equal to textLength is allowed and maps to the end of the last line; a line starting
 * at offset 30 turns offset 34 into column 4.
 */
internal fun Document.offsetToDocCoordinates(offset: Int): DocCoordinates
{
  require(offset >= 0 && offset <= textLength)
  val line = getLineNumber(offset)
  val column = offset - getLineStartOffset(line)
  return DocCoordinates(line, column)
}

/**
 * Returns 0 when the key is unset, the same value getProjectName reports as Misc Files.
 */
val Editor.projectModelId: Int @JvmName("projectModelIdOf") get() = getProjectModelId()

fun Editor.getProjectModelId(): Int {
  return getUserData(com.jetbrains.rider.editors.TextControlHost.projectModelIdKey) ?: 0
}

/**
 * Returns null for an editor with no project, without asking PsiDocumentManager.
 */
fun Editor.getPsiFile(): PsiFile? {
  val project = project
  if (project != null)
    return PsiDocumentManager.getInstance(project).getPsiFile(document)

  return null
}

/**
 * Falls back to "Misc Files" when the id is missing or 0, when no project model item has that id,
 * or when the item has no containing project.
 */
@JvmName("projectModelIdOfEditor") fun getProjectModelId(editor: Editor): Int = editor.getProjectModelId()

@JvmName("projectNameOfEditor") fun getProjectName(editor: Editor, projectModelViewHost: ProjectModelViewHost): String = editor.getProjectName(projectModelViewHost)

fun Editor.getProjectName(projectModelViewHost: ProjectModelViewHost): String {
  val projectName : String?
  val projectModelId = getUserData(com.jetbrains.rider.editors.TextControlHost.projectModelIdKey)
  projectName = when {
    projectModelId != null ->
      when (projectModelId) {
        0 -> "Misc Files"
        else -> {
          val item = projectModelViewHost.getItemById(projectModelId)
          if(item != null){
            val containingProject = item.containingProject()
            if(containingProject != null){
              containingProject.name
            }
            else
              "Misc Files"
          }
          else "Misc Files"
        }
      }
    else -> "Misc Files"
  }

  return projectName
}

/**
 * Returns true on the first language of the file's view provider that any provider reports as
 * available, and false when none does.
 */
@JvmName("hasAnyBackendFeatureOf") fun PsiFile.hasAnyBackendFeature(): Boolean = hasAnyBackendFeature(this)

fun hasAnyBackendFeature(psiFile: PsiFile) : Boolean {
  val languages = psiFile.viewProvider.languages
  for (language in languages) {
    for (provider in providers) {
      if(provider.isAvailable(language))
        return true
    }
  }

  return false
}

/**
 * Fixed order of backend feature providers; the order only decides which provider's check ends the
 * search first.
 */
private val providers = arrayListOf<RiderBackendFeatureSupportProvider>(
  RiderTypedHandlersSupport,
  RiderCompletionSupport,
  RiderHighlightingSupport,
  RiderActionsSupport,
  RiderAltEnterSupport,
  RiderAutoImportSupport,
  RiderParameterInfoSupport,
  RiderQuickDocSupport,
  RiderCodeCleanupSupport
)
