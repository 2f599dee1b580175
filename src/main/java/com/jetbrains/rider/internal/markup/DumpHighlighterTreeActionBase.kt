/*
 * Dumps the open editor's document text with tags around the highlighters that pass a filter each
 * subclass supplies. actionPerformed finds the project, data context and editor, stopping quietly
 * if any is missing. It then gets the document's markup model and passes the tagged text to dump.
 */
package com.jetbrains.rider.internal.markup

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rider.daemon.util.annotateDocumentWithHighlighterTags
import com.jetbrains.rider.internal.dump.DumpAction
import com.jetbrains.rider.util.idea.getEditor

abstract class DumpHighlighterTreeActionBase(name:String): DumpAction(name) {

  override fun actionPerformed(e: AnActionEvent?) {
    e ?: return
    val project = e.project ?: return
    val context = e.dataContext ?: return
    val editor = context.getEditor() ?: return
    // Passing true creates a markup model if the document has none yet, so the cast target is
    // always present.
    val markup = DocumentMarkupModel.forDocument(editor.document, project, true) as MarkupModelEx

    dump(project) {
      it.append(annotateDocumentWithHighlighterTags(markup, highlighterFilter))
    }
  }

  abstract val highlighterFilter: (RangeHighlighter) -> Boolean


}
