/*
 * Exercises text sync between a front-end editor and the backend's copy of its document over wired
 * protocols. openA opens A.cs and waits until the backend holds exactly one document entity with
 * the file's first text. It then subscribes to that entity's text, so each test sees only what
 * reaches the backend afterwards. The tests cover typed edits, backend edits, edits held back
 * until the backend is ready or a closed gate reopens, and a backend change that does not fit the
 * document.
 */
package com.jetbrains.rider.document

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.editors.TextEditingGateway
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.framework.text.RdTextChange
import com.jetbrains.rider.framework.text.RdTextChangeKind
import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.GatewayState
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.util.lifetime.Lifetime
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class DocumentSyncTest {
    /**
     * Disposes the application after each test, so every test boots a fresh one through
     * withEditorSolution.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /** Opens A.cs; returns its editor, the backend's entity of it and the changes the backend receives from then on. */
    private fun EditorTestSolution.openA(): Triple<Editor, EditableEntity, List<RdTextChange>> {
        val editor = open("A.cs", "class A {}")
        waitFor("the backend's document") { back.editors.documents.size == 1 }
        val (id, entity) = back.editors.documents.entries.single()
        // The entity's id must name the same path as the editor's virtual file.
        assertEquals(id.filePath, FileDocumentManager.getInstance().getFile(editor.document)!!.path)
        // the document's first text follows the entity on the backend's wire thread
        waitFor("the backend's text") { runCatching { entity.text.assertState("class A {}") }.isSuccess }
        val changes = ArrayList<RdTextChange>()
        // The subscription starts after the first text has arrived, so the list holds only later
        // changes; the tests rely on this with single() and emptiness checks.
        entity.text.advise(wire.lifetime) { changes.add(it) }
        return Triple(editor, entity, changes)
    }

    /**
     * Document changes must run in a write command on the UI thread.
     */
    private fun EditorTestSolution.type(editor: Editor, offset: Int, text: String) =
        onUiThread { WriteCommandAction.runWriteCommandAction(project) { editor.document.insertString(offset, text) } }

    @Test(timeOut = 60_000)
    fun typingReachesTheBackendBufferAndABackendEditReachesTheDocument() = withEditorSolution { solution ->
        solution.back.editors.isReady.set(true)
        val (editor, entity, typed) = solution.openA()

        solution.type(editor, 9, "int x; ")
        waitFor("the typed text on the backend") { typed.isNotEmpty() }
        // The insert lands at offset 9, just before the closing brace of the ten-character text,
        // and 17 matches the length afterwards: 10 plus the 7 typed characters.
        assertEquals(typed.single(), RdTextChange(RdTextChangeKind.Insert, 9, "", "int x; ", 17))
        entity.text.assertState("class A {int x; }")

        // Replacing the A at offset 6 with B keeps the length at 17, so the change fits the
        // document and is applied.
        entity.text.fire(RdTextChange(RdTextChangeKind.Replace, 6, "A", "B", 17))
        waitFor("the backend's edit in the document") { onUiThread { editor.document.text } == "class B {int x; }" }
    }

    @Test(timeOut = 60_000)
    fun changesTypedBeforeTheBackendIsReadyAreSentOnceItIs() = withEditorSolution { solution ->
        val (editor, entity, typed) = solution.openA()

        solution.type(editor, 9, "int x; ")
        // The fixed pause gives an early send time to arrive before the test asserts that none
        // did.
        Thread.sleep(300)
        assertEquals(typed, emptyList<RdTextChange>(), "nothing is sent while the backend is not ready")
        solution.back.editors.isReady.set(true)
        waitFor("the queued change on the backend") { typed.isNotEmpty() }
        entity.text.assertState("class A {int x; }")
    }

    @Test(timeOut = 60_000)
    fun aBackendChangeThatDoesNotFitTheDocumentIsAnsweredWithTheDocumentsText() = withEditorSolution { solution ->
        solution.back.editors.isReady.set(true)
        val (editor, entity, received) = solution.openA()

        // The given length 99 does not match the 10-character document, so the front end does not
        // apply the insert and answers with a Reset carrying its own text.
        entity.text.fire(RdTextChange(RdTextChangeKind.Insert, 0, "", "x", 99))
        waitFor("the document's text sent back") { received.isNotEmpty() }
        assertEquals(received.single().kind, RdTextChangeKind.Reset)
        assertEquals(onUiThread { editor.document.text }, "class A {}")
        entity.text.assertState("class A {}")
    }

    @Test(timeOut = 60_000)
    fun changesTypedWhileTheGateToTheBackendIsClosedGoOutWhenItOpens() = withEditorSolution { solution ->
        solution.back.editors.isReady.set(true)
        val (editor, entity, typed) = solution.openA()
        // The gate's lifetime is nested in the wire's, so it also ends if the wire goes down
        // first.
        val gate = Lifetime.create(solution.wire.lifetime)
        // The gate stays closed toward the backend for the gate's lifetime; terminating that
        // lifetime reopens it.
        onUiThread { TextEditingGateway.getInstance(solution.project).closeToBackend(editor.textControlId!!, gate.lifetime, "test") }
        waitFor("the closed gate on the backend") { solution.back.textEditingGateway.gatewayState.valueOrNull == GatewayState.ClosedToBackend }

        solution.type(editor, 9, "int x; ")
        Thread.sleep(300)
        assertEquals(typed, emptyList<RdTextChange>(), "nothing is sent through a closed gate")
        onUiThread { gate.terminate() }
        waitFor("the held change on the backend") { typed.isNotEmpty() }
        entity.text.assertState("class A {int x; }")
        // Once the held change has gone out, the backend's gateway state returns to BothSides.
        waitFor("the open gate on the backend") { solution.back.textEditingGateway.gatewayState.valueOrNull == GatewayState.BothSides }
    }
}
