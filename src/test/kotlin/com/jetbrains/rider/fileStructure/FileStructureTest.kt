package com.jetbrains.rider.fileStructure

import com.intellij.idea.TestApplication
import com.intellij.ide.actions.ViewStructureAction
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.model.*
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.reactive.IOptProperty
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode

class FileStructureTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    private fun node(id: Int, name: String, offset: Int, vararg children: Int) = CodeStructureTreeNode(id, children.toList(), true, offset, name, null)

    @Test
    fun theBackendsCodeStructureTreeShowsInTheFileStructurePopup() = WiredProtocols().use { wire ->
        val project = openProjectOn(wire)
        val (_, back) = wire.wireSolution(project)
        val file = File(Files.createTempDirectory("src").toFile(), "Program.cs").apply { writeText("class Program { void Main() {} int field; }") }
        val document = FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)!!)!!
        val editor = EditorFactory.getInstance().createEditor(document, project)
        val popup = ViewStructureAction.createPopup(project, TextEditorProvider.getInstance().getTextEditor(editor))!!

        @Suppress("UNCHECKED_CAST")
        (back.solutions[1]!!.codeStructureTree.treeNodes as IOptProperty<CodeStructureTreeNodesList>).set(CodeStructureTreeNodesList(7,
            listOf(node(0, "Program.cs", 0, 1), node(1, "Program", 0, 2, 3), node(2, "Main", 16), node(3, "field", 31))))

        fun shown(): List<String> {
            var names = listOf<String>()
            SwingUtilities.invokeAndWait {
                popup.createCenterPanel()
                val root = popup.tree.model.root as DefaultMutableTreeNode
                names = root.preorderEnumeration().toList().drop(1).map { "  ".repeat((it as DefaultMutableTreeNode).level) + it.userObject }
            }
            return names
        }
        waitFor("the backend's tree") { shown().isNotEmpty() }
        assertEquals(shown(), listOf("  Program", "    Main", "    field"))
        SwingUtilities.invokeAndWait { Disposer.dispose(popup); EditorFactory.getInstance().releaseEditor(editor) }
    }
}
