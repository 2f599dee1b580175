/*
 * Checks how typed characters in a C# editor are split between the front end and the backend.
 * openForTyping marks the backend's editors ready and, if asked, the solution ready for typing. It
 * then opens A.cs, waits for the editor's text control and records readonlyType notifications as
 * reported characters. It answers emulateType calls by recording the character as asked and
 * running the test's emulation. The tests compare the document text with those two lists. One test
 * also drives keys in a shown editor and compares the painted glyphs and the backend's received
 * changes.
 */
package com.jetbrains.rider.editorActions

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.editor.actionSystem.EditorActionManager
import com.intellij.openapi.editor.actionSystem.TypedAction
import com.intellij.openapi.editor.impl.EditorImpl
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.editors.press
import com.jetbrains.rider.editors.seen
import com.jetbrains.rider.editors.type
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.text.RdTextChange
import com.jetbrains.rider.framework.text.RdTextChangeKind
import com.jetbrains.rider.model.ActionsModel
import com.jetbrains.rider.model.DocOffsetAndVirtualModel
import com.jetbrains.rider.model.SelectionRange
import com.jetbrains.rider.model.TypeData
import com.jetbrains.rider.model.typingAssistModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.util.reactive.IOptProperty
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.event.KeyEvent

class BackendTypingTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /** What the backend hears of typing in an editor: the characters it is asked to type, and those it is only told of. */
    private class Typing(val editor: EditorImpl, val asked: MutableList<Char> = ArrayList(), val reported: MutableList<Char> = ArrayList())

    /**
     * The casts reach setters that the declared property and call types do not expose.
     */
    @Suppress("UNCHECKED_CAST")
    private fun EditorTestSolution.openForTyping(readyForTyping: Boolean, emulate: (TypeData) -> Unit = {}): Typing {
        back.editors.isReady.set(true)
        // If this flag is left unset, the backend is not ready for typing, and the third test
        // relies on that to see every character typed locally.
        if (readyForTyping) (back.solutionLifecycle.isReadyForTyping as IOptProperty<Boolean>).set(true)
        val typing = Typing(open("A.cs", "class A {}") as EditorImpl)
        waitFor("the editor's text control") { back.editors.documents.values.singleOrNull()?.textControls?.isEmpty() == false }
        back.typingAssistModel.readonlyType.advise(wire.lifetime) { typing.reported.add(it.typedChar) }
        (back.typingAssistModel.emulateType as RdCall<TypeData, Boolean>).set { data -> typing.asked.add(data.typedChar); emulate(data); true }
        return typing
    }

    /**
     * Moves the caret, sends the character through the typed action on the UI thread, and returns
     * the document text that results.
     */
    private fun Typing.type(offset: Int, c: Char) = onUiThread {
        editor.caretModel.moveToOffset(offset)
        TypedAction.getInstance().actionPerformed(editor, c, editor.dataContext)
        editor.document.text
    }

    @Test(timeOut = 60_000)
    fun aWritableTypingAssistIsLeftToTheBackendWhileOtherCharactersAreTypedAndReported() = withEditorSolution { solution ->
        val typing = solution.openForTyping(true) { data ->
            val entity = solution.back.editors.documents.values.single()
            // This plays the backend's typing assist. It inserts the character and a space at
            // offset 10, before the closing brace of "class A {x}", so the length goes from 11 to
            // 13. It then puts the selection at 11, right after the inserted character.
            entity.text.fire(RdTextChange(RdTextChangeKind.Insert, 10, "", "${data.typedChar} ", 13))
            entity.textControls.values.single().selection.set(SelectionRange(DocOffsetAndVirtualModel(11, 0), DocOffsetAndVirtualModel(11, 0)))
        }
        // 'x' is typed locally and only reported. '!' goes to emulateType and appears only through
        // the backend's edit.
        assertEquals(typing.type(9, 'x'), "class A {x}")
        waitFor("the typed character reported to the backend") { typing.reported == listOf('x') }
        assertEquals(typing.type(10, '!'), "class A {x! }", "the backend's typing assist alone inserts")
        assertEquals(onUiThread { typing.editor.caretModel.offset }, 11, "and places the caret")
        // Each character lands in exactly one of the two lists.
        assertEquals(typing.reported to typing.asked, listOf('x') to listOf('!'))
    }

    @Test(timeOut = 60_000)
    fun keysPressedInAShownEditorEditWhatItShowsAndTheBackendReceivesTheChanges() = withEditorSolution { solution ->
        solution.back.editors.isReady.set(true)
        val editor = solution.show("A.cs", "class A {}")
        waitFor("the editor's text control") { solution.back.editors.documents.values.singleOrNull()?.textControls?.isEmpty() == false }
        val received = ArrayList<String>()
        solution.back.editors.documents.values.single().text.advise(solution.wire.lifetime) { received.add(it.new) }
        // The ten columns of "class A {}" show ink for the letters and braces and none for the two
        // spaces.
        assertEquals(editor.seen(), listOf("##### # ##"))

        onUiThread { editor.caretModel.moveToOffset(9) }
        editor.type("x;")
        // Trace: "x;" gives "class A {x;}", Enter breaks the line, Backspace joins it again, Left
        // puts the caret before ';', Delete removes it, and Enter breaks the line once more.
        editor.press(KeyEvent.VK_ENTER)
        editor.press(KeyEvent.VK_BACK_SPACE)
        editor.press(KeyEvent.VK_LEFT)
        editor.press(KeyEvent.VK_DELETE)
        editor.press(KeyEvent.VK_ENTER)
        assertEquals(onUiThread { editor.document.text }, "class A {x\n}")
        // The second line shows only the closing brace.
        assertEquals(editor.seen(), listOf("##### # ##", "#"))
        // containsAll is used rather than equality because deletions also arrive, with empty new
        // text.
        waitFor("the typed text on the backend") { received.containsAll(listOf("x", ";", "\n")) }
    }

    @Test(timeOut = 60_000)
    fun beforeTheBackendIsReadyForTypingEveryCharacterIsTypedLocallyAndNothingIsSent() = withEditorSolution { solution ->
        val typing = solution.openForTyping(false)
        assertEquals(typing.type(9, '!'), "class A {!}")
        assertEquals(typing.asked + typing.reported, emptyList<Char>())
    }

    @Test(timeOut = 60_000)
    fun withSeveralCaretsAWritableCharacterIsTypedAtEachAndOnlyReported() = withEditorSolution { solution ->
        val typing = solution.openForTyping(true)
        // With carets at 5 and 9, '!' is inserted at both places locally, giving "class! A {!}".
        // It is reported once and never asked of the backend.
        onUiThread { typing.editor.caretModel.moveToOffset(5); typing.editor.caretModel.addCaret(typing.editor.offsetToVisualPosition(9)) }
        assertEquals(typing.type(9, '!'), "class! A {!}")
        waitFor("the typed character reported to the backend") { typing.reported == listOf('!') }
        assertEquals(typing.asked, emptyList<Char>())
    }

    @Test(timeOut = 60_000)
    fun backspaceAfterASymbolIsLeftToTheBackendAndAfterALetterDeletesHere() = withEditorSolution { solution ->
        solution.back.editors.isReady.set(true)
        (solution.back.solutionLifecycle.isReadyForTyping as IOptProperty<Boolean>).set(true)
        // An actions model on the backend side of the wire receives the front end's action
        // requests; only their ids are kept.
        val actions = ActionsModel.create(solution.wire.lifetime, solution.wire.back)
        val requests = ArrayList<String>()
        actions.execute.advise(solution.wire.lifetime) { it?.let { request -> requests.add(request.reSharperId) } }
        val editor = solution.open("A.cs", "f(a)") as EditorImpl
        waitFor("the editor's text control") { solution.back.editors.documents.values.singleOrNull()?.textControls?.isEmpty() == false }

        fun backspace(offset: Int) = onUiThread {
            editor.caretModel.moveToOffset(offset)
            EditorActionManager.getInstance().getActionHandler("EditorBackSpace").execute(editor, editor.caretModel.currentCaret, editor.dataContext)
            editor.document.text
        }
        // At offset 2 the caret follows '(', so the backspace goes to the backend as a request and
        // the text stays as it was.
        assertEquals(backspace(2), "f(a)")
        waitFor("the backend's backspace") { requests == listOf("TextControl.Backspace") }
        // At offset 3 the caret follows the letter a, which is deleted locally with no new
        // request.
        assertEquals(backspace(3), "f()")
        assertEquals(requests, listOf("TextControl.Backspace"))
    }
}
