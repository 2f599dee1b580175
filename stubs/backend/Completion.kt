// Stand-in for the backend's code completion: the identifiers of the open document and of the solution's .cs files that start with the word at the caret.
package backend

import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.ActionsModel
import com.jetbrains.rider.model.CompleteData
import com.jetbrains.rider.model.CompletionItem
import com.jetbrains.rider.model.CompletionList
import com.jetbrains.rider.model.LastFocusedTextControl
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISignal
import java.io.File

private val identifier = Regex("[A-Za-z_][A-Za-z0-9_]*")

/** The start of the identifier that ends at [offset] of [text]. */
private fun wordStart(text: CharSequence, offset: Int): Int {
    var start = offset
    while (start > 0 && (text[start - 1].isLetterOrDigit() || text[start - 1] == '_')) start--
    return start
}

/** The identifiers of [text] and of the .cs files under [folder] (their build output aside) that start with [prefix] (in either case) and are longer. */
private fun identifiers(text: CharSequence, folder: File?, prefix: String): List<String> {
    val sources = folder?.walkTopDown()?.onEnter { it.name != "bin" && it.name != "obj" }?.filter { it.isFile && it.extension == "cs" }?.map { it.readText() }.orEmpty()
    return (sequenceOf(text) + sources).flatMap { identifier.findAll(it).map { match -> match.value } }
        .filter { it.length > prefix.length && it.startsWith(prefix, ignoreCase = true) }.distinct().sorted().toList()
}

@Suppress("UNCHECKED_CAST")
private fun serveCompletion(lifetime: Lifetime, solution: Solution, control: LastFocusedTextControl, actions: ActionsModel) =
    control.completionSession.view(lifetime) { sessionLifetime, tuple ->
        val session = tuple?.session ?: return@view
        // Escape is the backend's while a session is open: it ends the session.
        actions.escapeAvailability.set(true)
        sessionLifetime.add { actions.escapeAvailability.set(false) }
        val id = solution.editors.lastFocusedTextControlSession.value?.id ?: return@view
        val text = textOf(id.documentId) ?: return@view
        val offset = minOf(tuple.parameters.offset, text.length)
        val items = identifiers(text, File(solution.solutionOpenStrategy.solutionFilePath).parentFile, text.substring(wordStart(text, offset), offset))
            .mapIndexed { index, word -> CompletionItem(index + 1, 0, word) }
        // The chosen item replaces the word at the caret, which may have grown while the list was shown.
        (session.complete as RdCall<CompleteData?, Boolean>).set { data ->
            val item = items.firstOrNull { it.id == data?.itemId }
            val entity = solution.editors.documents[id.documentId]
            val textControl = entity?.textControls?.get(id)
            val caret = textControl?.selection?.valueOrNull?.activePosition?.offset
            if (item == null || entity == null || textControl == null || caret == null) false
            else {
                val start = wordStart(text, caret)
                perform(entity, textControl, listOf(Edit(start, caret, item.lookupString, start + item.lookupString.length)))
                true
            }
        }
        (session.lightCompletionItems as ISignal<CompletionList>).fire(CompletionList(items))
        (session.advancedItems as ISignal<CompletionList>).fire(CompletionList(emptyList()))
    }

/** Answers each completion session the frontend starts on a focused text control of [model]'s solutions, offering Escape through [actions] while one is open. */
fun serveCompletion(lifetime: Lifetime, model: SolutionModel, actions: ActionsModel) = model.solutions.view(lifetime) { solutionLifetime, _, solution: Solution ->
    solution.editors.lastFocusedTextControlSession.view(solutionLifetime) { controlLifetime, tuple ->
        if (tuple != null) serveCompletion(controlLifetime, solution, tuple.textControl, actions)
    }
}
