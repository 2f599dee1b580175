package com.jetbrains.rider.editors

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectLifecycleListener
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.protocol.components.SolutionHost
import com.jetbrains.rider.settings.openProjectOn
import java.awt.Color
import java.awt.event.KeyEvent
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.swing.JFrame

/**
 * Opens a project on [wire] (made after the host is booted) whose solution is opened on the front end and put on the
 * project before its components are made, as the solution open processor does. [back] is the test's
 * backend view of that solution.
 */
class EditorTestSolution(val wire: WiredProtocols) {
    val folder: File = Files.createTempDirectory("sln").toFile()
    val back: Solution
    val project: Project

    init {
        val solution = Solution(RdOpenExistingSolution(File(folder, "App.sln").path, true))
        SolutionModel.create(wire.lifetime, wire.front).solutions[1] = solution
        val backModel = SolutionModel.create(wire.lifetime, wire.back)
        waitFor("the solution") { backModel.solutions[1] != null }
        back = backModel.solutions[1]!!
        val connection = ApplicationManager.getApplication().messageBus.connect()
        connection.subscribe(ProjectLifecycleListener.TOPIC, object : ProjectLifecycleListener {
            override fun beforeProjectLoaded(project: Project) = project.putUserData(SolutionHost.solutionKey, solution)
        })
        try {
            project = openProjectOn(wire, boot = false)
        } finally {
            connection.disconnect()
        }
    }

    /** Writes a file, opens it in an editor as a user would and shows that editor in a window (gone with the wire). */
    fun show(name: String, text: String): Editor {
        val editor = open(name, text)
        val frame = showInWindow(editor, name)
        wire.lifetime.add { onUiThread { frame.dispose() } }
        return editor
    }

    /** Writes a file of the solution's folder and opens it in an editor as a user would. */
    fun open(name: String, text: String): Editor {
        val file = File(folder, name).apply { writeText(text) }
        return onUiThread {
            val virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)!!
            FileEditorManager.getInstance(project).openFile(virtualFile, true).filterIsInstance<TextEditor>().single().editor
        }
    }
}

/** Shows [editor] in a window of its own titled [title]; the caller disposes it. */
fun showInWindow(editor: Editor, title: String): JFrame = onUiThread { JFrame(title).apply { contentPane.add(editor.component); setSize(500, 300); isVisible = true } }

/** Presses a key (with its typed character, if it has one) in the editor, as the keyboard would. */
fun Editor.press(keyCode: Int, char: Char = KeyEvent.CHAR_UNDEFINED, modifiers: Int = 0) = onUiThread { key(keyCode, char, modifiers) }

/** Types the text in the editor key by key, in one go. */
fun Editor.type(text: String) = onUiThread { text.forEach { key(KeyEvent.getExtendedKeyCodeForChar(it.code), it, 0) } }

private fun Editor.key(keyCode: Int, char: Char, modifiers: Int) {
    val component = contentComponent
    component.dispatchEvent(KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, char))
    if (char != KeyEvent.CHAR_UNDEFINED) component.dispatchEvent(KeyEvent(component, KeyEvent.KEY_TYPED, System.currentTimeMillis(), modifiers, KeyEvent.VK_UNDEFINED, char))
}

/** The editor's lines as painted: `#` where a column shows ink, a space where it shows none. */
fun Editor.seen(): List<String> = onUiThread {
    val component = contentComponent
    val image = BufferedImage(component.width, component.height, BufferedImage.TYPE_INT_RGB)
    component.paint(image.graphics)
    val (columnWidth, lineHeight) = (visualPositionToXY(com.intellij.openapi.editor.VisualPosition(1, 1))).let { it.x to it.y }
    List(document.lineCount) { line ->
        val length = document.getLineEndOffset(line) - document.getLineStartOffset(line)
        String(CharArray(length) { column ->
            val inked = (column * columnWidth + 2 until (column + 1) * columnWidth).any { x ->
                (line * lineHeight until (line + 1) * lineHeight).any { y -> Color(image.getRGB(x, y)).let { it.red + it.green + it.blue < 300 } }
            }
            if (inked) '#' else ' '
        })
    }
}

/** Boots the host, wires a front end that runs on the UI dispatcher, and opens the test solution on it for [block]. */
fun withEditorSolution(block: (EditorTestSolution) -> Unit) {
    TestApplication.boot()
    WiredProtocols { RdDispatcher(it) }.use { block(EditorTestSolution(it)) }
}
