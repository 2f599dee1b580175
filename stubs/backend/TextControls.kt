// Stand-in for the backend's text controls: it lists those the frontend opened and opens the files a created solution names.
package backend

import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.DocOffsetAndVirtualModel
import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.EditableEntityId
import com.jetbrains.rider.model.OriginKind
import com.jetbrains.rider.model.RdCustomLocation
import com.jetbrains.rider.model.RdOpenCreatedSolution
import com.jetbrains.rider.model.SelectionRange
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.TextControlId
import com.jetbrains.rider.model.TextControlModel
import com.jetbrains.rider.model.projectModelView
import com.jetbrains.rider.util.lifetime.Lifetime
import java.io.File

/** One line per document of [solution] (its path, or its file name unless [precisePaths]) and one per text control on it. */
fun dumpTextControls(solution: Solution, precisePaths: Boolean): String = solution.editors.documents.entries.sortedBy { it.key.filePath }.joinToString("") { (id, document) ->
    "Document ${if (precisePaths) id.filePath else File(id.filePath).name} (project model item ${id.projectModelElementId})\n" +
        document.textControls.entries.sortedBy { it.key.tabIndex }.joinToString("") { (control, model) ->
            "  TextControl ${control.tabIndex} (${model.origin}) visible: ${model.isVisible.valueOrNull}, selection: ${model.selection.valueOrNull?.let { "${it.selectionAnchor.offset}-${it.activePosition.offset}" }}\n"
        }
}.ifEmpty { "No text controls\n" }

/**
 * Opens [path] in a text control of [solution] with its caret at [caret], focused, once the project model holds the
 * file's item: the frontend opens its editor.
 */
fun openTextControl(lifetime: Lifetime, solution: Solution, path: String, caret: Int) {
    var opened = false
    solution.projectModelView.items.view(lifetime) { _, item, value ->
        if (!opened && (value.descriptor.location as? RdCustomLocation)?.customLocation == path) { opened = true; openTextControl(solution, EditableEntityId(item, path), caret) }
    }
}

private fun openTextControl(solution: Solution, documentId: EditableEntityId, caret: Int) {
    val documents = solution.editors.documents
    // A document this end makes is given the file's text (once bound, so that it goes out as this end's change).
    val document = documents[documentId] ?: EditableEntity().also { documents[documentId] = it; it.text.reset(File(documentId.filePath).readText()) }
    val id = TextControlId(documentId, (document.textControls.keys.maxOfOrNull { it.tabIndex } ?: 0) + 1)
    document.textControls[id] = TextControlModel(documentId, OriginKind.Frontend).apply {
        selection.set(DocOffsetAndVirtualModel(caret, 0).let { SelectionRange(it, it) })
    }
    solution.editors.focusedTextControlSession.set(id)
}

@Suppress("UNCHECKED_CAST")
fun serveTextControls(lifetime: Lifetime, model: SolutionModel) = model.solutions.view(lifetime) { solutionLifetime, _, solution: Solution ->
    (solution.editors.dumpBackendTextControls as RdCall<Boolean, String>).set { precisePaths -> dumpTextControls(solution, precisePaths) }
    (solution.solutionOpenStrategy as? RdOpenCreatedSolution)?.filesToOpen?.forEach { openTextControl(solutionLifetime, solution, it.path, it.caret) }
}
