// Stand-in for the backend's typing assist: the Enter, Backspace, Delete and Tab actions and the characters the frontend leaves to it.
package backend

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.text.RdTextChange
import com.jetbrains.rider.framework.text.RdTextChangeKind
import com.jetbrains.rider.model.ActionsModel
import com.jetbrains.rider.model.DocOffsetAndVirtualModel
import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.EditableEntityId
import com.jetbrains.rider.model.SelectionRange
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.TextControlModel
import com.jetbrains.rider.model.TypeData
import com.jetbrains.rider.model.typingAssistModel
import com.jetbrains.rider.util.lifetime.Lifetime

/** The backend's copy of each open document's text, kept in step with every change of either end. */
private val texts = HashMap<EditableEntityId, StringBuilder>()

/** The backend's copy of the text of the document [id], while it is open. */
internal fun textOf(id: EditableEntityId): StringBuilder? = texts[id]

private const val indentSize = 4

/** A replacement of [start] until [end] by [new] that leaves the caret at [caret]. */
internal class Edit(val start: Int, val end: Int, val new: String, val caret: Int)

private fun enter(text: CharSequence, start: Int, end: Int): Edit {
    val lineStart = text.lastIndexOf('\n', start - 1) + 1
    val indent = text.subSequence(lineStart, start).takeWhile { it == ' ' || it == '\t' }
    val opensBlock = text.subSequence(lineStart, start).trimEnd().endsWith('{')
    val new = "\n" + indent + if (opensBlock) " ".repeat(indentSize) else ""
    return Edit(start, end, new, start + new.length)
}

private fun tab(text: CharSequence, start: Int, end: Int): List<Edit> {
    if (start == end) {
        val column = start - (text.lastIndexOf('\n', start - 1) + 1)
        return listOf(" ".repeat(indentSize - column % indentSize).let { Edit(start, start, it, start + it.length) })
    }
    // A selection has each of its lines indented, the last first so that the earlier offsets hold.
    val lineStarts = generateSequence(text.lastIndexOf('\n', start - 1) + 1) { text.indexOf('\n', it).takeIf { i -> i in 0 until end - 1 }?.plus(1) }
    return lineStarts.toList().reversed().map { Edit(it, it, " ".repeat(indentSize), -1) }
}

/** The edits [actionId] makes to [text] with the selection [start] until [end]; null for an action the stand-in has not. */
private fun edits(actionId: String, text: CharSequence, start: Int, end: Int): List<Edit>? = when (actionId) {
    "TextControl.Enter" -> listOf(enter(text, start, end))
    "TextControl.Tab" -> tab(text, start, end)
    "TextControl.Backspace" -> listOf(if (start != end || start == 0) Edit(start, end, "", start) else Edit(start - 1, start, "", start - 1))
    "TextControl.Delete" -> listOf(if (start != end || end == text.length) Edit(start, end, "", start) else Edit(start, start + 1, "", start))
    else -> null
}

/** Makes [edits] in the text of [entity], the document [id], each sent through its text buffer (which keeps the copy in step). */
internal fun send(id: EditableEntityId, entity: EditableEntity, edits: List<Edit>) {
    val text = texts.getValue(id)
    for (edit in edits) {
        val old = text.substring(edit.start, edit.end)
        val kind = if (old.isEmpty()) RdTextChangeKind.Insert else if (edit.new.isEmpty()) RdTextChangeKind.Remove else RdTextChangeKind.Replace
        entity.text.fire(RdTextChange(kind, edit.start, old, edit.new, text.length - old.length + edit.new.length))
    }
}

/** Makes [edits] in [entity]'s text and puts the caret (or, for a selection's lines, the selection) where they leave it. */
internal fun perform(entity: EditableEntity, control: TextControlModel, edits: List<Edit>) {
    send(control.content, entity, edits)
    select(control, edits)
}

/** Puts [control]'s caret or selection where [edits], just made, leave it. */
internal fun select(control: TextControlModel, edits: List<Edit>) {
    val selection = control.selection.valueOrNull
    val (anchor, active) = (selection?.selectionAnchor?.offset ?: 0) to (selection?.activePosition?.offset ?: 0)
    // Edits that leave no caret of their own move the selection's ends past what they inserted before them and back by what they removed
    // before them (an end inside a removed run to its start).
    fun moved(offset: Int) = DocOffsetAndVirtualModel(edits.lastOrNull()?.caret?.takeIf { it >= 0 }
        ?: (offset + edits.filter { it.start <= offset }.sumOf { it.new.length - (minOf(it.end, offset) - it.start) }), 0)
    control.selection.set(SelectionRange(moved(anchor), moved(active)))
}

/** The text control the frontend focused in one of [model]'s solutions, with its document. */
private fun focusedControl(model: SolutionModel): Pair<EditableEntity, TextControlModel>? = model.solutions.values.firstNotNullOfOrNull { solution ->
    solution.editors.focusedTextControlSession.value?.let { id ->
        solution.editors.documents[id.documentId]?.let { entity -> entity.textControls[id]?.let { entity to it } }
    }
}

private fun selectionOf(control: TextControlModel): Pair<Int, Int> =
    control.selection.valueOrNull?.let { minOf(it.selectionAnchor.offset, it.activePosition.offset) to maxOf(it.selectionAnchor.offset, it.activePosition.offset) } ?: (0 to 0)

@Suppress("UNCHECKED_CAST")
private fun serveTypedCharacters(lifetime: Lifetime, solution: Solution) {
    solution.editors.documents.view(lifetime) { documentLifetime, id, entity ->
        val text = StringBuilder().also { texts[id] = it }
        documentLifetime.add { texts.remove(id) }
        entity.text.historyChanged.advise(documentLifetime) { change ->
            if (change.kind == RdTextChangeKind.Reset) text.setLength(0).also { text.append(change.new) }
            else text.replace(change.startOffset, minOf(text.length, change.startOffset + change.old.length), change.new)
        }
    }
    // With these copies kept the frontend may send its changes as they are made (it holds them back until then).
    solution.editors.isReady.set(true)
    // A character left to the backend replaces the selection of the text control it was typed in.
    (solution.typingAssistModel.emulateType as RdCall<TypeData, Boolean>).set { data ->
        val id = solution.editors.focusedTextControlSession.value
        val entity = id?.let { solution.editors.documents[it.documentId] }
        val control = id?.let { entity?.textControls?.get(it) }
        if (entity == null || control == null) false
        else selectionOf(control).let { (start, end) -> perform(entity, control, listOf(Edit(start, end, data.typedChar.toString(), start + 1))); true }
    }
}

/** Performs the typing actions the frontend sends on the focused text control; other actions are answered as not executed. Returns the actions model it binds. */
fun serveTyping(lifetime: Lifetime, protocol: IProtocol, model: SolutionModel): ActionsModel {
    model.solutions.view(lifetime) { solutionLifetime, _, solution -> serveTypedCharacters(solutionLifetime, solution) }
    val actions = ActionsModel.create(lifetime, protocol)
    actions.execute.advise(lifetime) { request ->
        if (request == null || request.result.value != null) return@advise
        val (entity, control) = focusedControl(model) ?: return@advise request.result.set(false)
        val (start, end) = selectionOf(control)
        val edits = edits(request.reSharperId, texts.getValue(control.content), start, end)
        if (edits != null && edits.isNotEmpty()) perform(entity, control, edits)
        request.result.set(edits != null)
    }
    return actions
}
