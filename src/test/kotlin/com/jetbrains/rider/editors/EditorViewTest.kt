/*
 * Checks what the editor draws and how it reacts to input, driving a real editor from a test
 * solution and reading back its painted pixels, caret, selection and popup menus. Each test gets
 * its editor from `withEditorSolution`/`show`, touches Swing state only inside `onUiThread`, and
 * asserts on the result; `waitFor` polls where the effect shows up later. Pixel checks paint
 * `contentComponent` into a `BufferedImage` and map text columns to x by the width of one column.
 * The application is disposed after every test method, so no editor or window state carries over.
 */
package com.jetbrains.rider.editors

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.markup.TextAttributes
import com.jetbrains.rider.ideaInterop.RiderTextAttributeKeys
import com.jetbrains.rider.model.waitFor
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Color
import java.awt.Window
import java.awt.image.BufferedImage
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.JMenuItem
import javax.swing.JPopupMenu

class EditorViewTest {
    /**
     * Runs after each test method, so every test starts with a freshly booted application.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /** Runs the action registered under [id] in the editor, as its key or menu item would. */
    private fun Editor.run(id: String) = onUiThread { ActionManager.getInstance().tryToExecute(ActionManager.getInstance().getAction(id), null, contentComponent, null, true) }

    /** The popup menus in the component's tree. */
    private fun menus(c: java.awt.Component): List<JPopupMenu> =
        (if (c is JPopupMenu) listOf(c) else emptyList()) + ((c as? java.awt.Container)?.components?.flatMap { menus(it) } ?: emptyList())

    @Test(timeOut = 60_000)
    fun aRightClickInTheEditorShowsItsContextMenu() = withEditorSolution { solution ->
        val editor = solution.show("A.cs", "class A { int x; }")
        val content = editor.contentComponent
        onUiThread {
            // A right-button press flagged as a popup trigger at (20, 8), inside the first line;
            // the press is expected both to open the context menu and to move the caret to the
            // clicked place.
            content.dispatchEvent(MouseEvent(content, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 20, 8, 1, true, MouseEvent.BUTTON3))
        }
        // Gathers the texts of the menu items of every showing popup menu in every window, since
        // the context menu lives in its own window and not under the editor.
        fun shownMenuItems() = onUiThread {
            Window.getWindows().flatMap { menus(it) }.filter { it.isShowing }.flatMap { menu -> menu.components.filterIsInstance<JMenuItem>().map { it.text } }
        }
        // The menu opens asynchronously, so this polls until an item labelled "Rename..." is
        // showing.
        waitFor("the editor's context menu") { "Rename..." in shownMenuItems() }
        // The right click also moved the caret: x = 20 on the first line lands at offset 2.
        assertTrue(onUiThread { editor.caretModel.offset } == 2)
    }

    @Test(timeOut = 60_000)
    fun aCSharpFileShowsItsKeywordsStringsNumbersAndCommentsInTheSchemesColours() = withEditorSolution { solution ->
        val text = "class A { string s = \"x\"; int n = 42; } // c"
        val editor = solution.show("A.cs", text)
        // Paints the editor into an RGB image on the UI thread; the pixels read below come from
        // this one snapshot.
        val image = onUiThread {
            val content = editor.contentComponent
            BufferedImage(content.width, content.height, BufferedImage.TYPE_INT_RGB).also { content.paint(it.graphics) }
        }
        val columnWidth = onUiThread { editor.visualPositionToXY(VisualPosition(0, 1)).x }
        /** The colours the first line's [word] is inked in. */
        fun ink(word: String): Set<Color> {
            // The word's first index in the text is its column, because the text is a single line.
            val start = text.indexOf(word)
            // For "42" at index 34: x from 34 * w + 2 up to 36 * w, over every row of the first
            // line, skipping the word's first two pixel columns; all non-white pixels count as
            // ink.
            return (start * columnWidth + 2 until (start + word.length) * columnWidth).flatMap { x -> (0 until editor.lineHeight).map { y -> Color(image.getRGB(x, y)) } }
                .filter { it != Color.WHITE }.toSet()
        }
        val inks = listOf("class", "\"x\"", "42", "// c").map { ink(it) }
        // Each of the four words must be inked in exactly one colour, none of them black, and the
        // four colours must all differ.
        assertTrue(inks.all { it.size == 1 && Color.BLACK !in it } && inks.toSet().size == 4, "each kind in a colour of its own, none black: $inks")
        val scheme = EditorColorsManager.getInstance().globalScheme
        // The four ink sets must match, in order, the foreground colours the global scheme gives
        // the keyword, string, number and comment keys.
        assertEquals(inks, listOf(RiderTextAttributeKeys.KEYWORD, RiderTextAttributeKeys.STRING, RiderTextAttributeKeys.NUMBER, RiderTextAttributeKeys.COMMENT).map { setOf(scheme.getAttributes(it).foregroundColor) })
        // "A {" holds the identifier, a space and the brace; one ink colour in total means the
        // brace is black as well.
        assertEquals(ink("A {"), setOf(Color.BLACK), "an identifier in the text's colour")
    }

    @Test(timeOut = 60_000)
    fun aLineHighlightersBackgroundFillsItsLineAcrossTheEditor() = withEditorSolution { solution ->
        val editor = solution.show("A.cs", "int x;\nint y;")
        val image = onUiThread {
            editor.markupModel.addLineHighlighter(0, 0, TextAttributes().apply { backgroundColor = Color.BLUE })
            val content = editor.contentComponent
            BufferedImage(content.width, content.height, BufferedImage.TYPE_INT_RGB).also { content.paint(it.graphics) }
        }
        // The right-edge probes below only show a fill across the editor if the editor is wider
        // than the short lines of text.
        assertTrue(image.width > 200, "the editor is wider than its text")
        // Two pixels from the right edge, in the first line's rows: the background must reach
        // there even though the text ends far to the left.
        assertEquals(Color(image.getRGB(image.width - 2, 2)), Color.BLUE)
        // The same column in the second line's rows must not be blue, so the fill stays on its own
        // line.
        assertTrue(Color(image.getRGB(image.width - 2, editor.lineHeight + 2)) != Color.BLUE)
    }

    @Test(timeOut = 60_000)
    fun collapseAndExpandAtTheCaretShowTheFoldRegionAsItsPlaceholderAndAgainInFull() = withEditorSolution { solution ->
        val editor = solution.show("A.cs", "class A { int x;\nint y; } class B { }\nclass C { }")
        onUiThread {
            editor.foldingModel.runBatchFoldingOperation { editor.foldingModel.addFoldRegion(8, 25, "{...}") }
            // Offset 14 lies inside the region, so the caret-based collapse and expand actions
            // apply to it.
            editor.caretModel.moveToOffset(14)
        }
        fun click(x: Int, y: Int) = onUiThread {
            val content = editor.contentComponent
            content.dispatchEvent(MouseEvent(content, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1))
            editor.caretModel.logicalPosition
        }
        // Records the expanded rendering so that expanding again can be checked against it.
        val full = editor.seen()
        editor.run("CollapseRegion")
        // the rest of the region's end line follows the placeholder, the next line moves up a row; a click there lands on it, one on the placeholder at the region's start
        assertEquals(editor.seen(), listOf("##### # ##### ##", "##### # # #         ", "           "))
        assertEquals(click(12, editor.lineHeight + 2), LogicalPosition(2, 1))
        assertEquals(click(90, 2), LogicalPosition(0, 8))
        editor.run("ExpandRegion")
        assertEquals(editor.seen(), full)
        assertEquals(click(12, editor.lineHeight + 2), LogicalPosition(1, 1))
    }

    @Test(timeOut = 60_000)
    fun homeAndEndMoveTheCaretToTheLinesStartAndEndAndWithShiftSelect() = withEditorSolution { solution ->
        val editor = solution.show("A.cs", "int x;\nint y;")
        // Offset 9 is column 2 of the second line, because "int x;\n" takes offsets 0 to 6.
        onUiThread { editor.caretModel.moveToOffset(9) }
        // End takes the caret to offset 13, the end of "int y;", so the typed "z" is appended
        // there.
        editor.press(KeyEvent.VK_END)
        editor.type("z")
        assertEquals(onUiThread { editor.document.text }, "int x;\nint y;z")
        // Shift+Home selects from the line start (7) back from offset 14, leaving the caret at the
        // line start.
        editor.press(KeyEvent.VK_HOME, modifiers = InputEvent.SHIFT_DOWN_MASK)
        assertEquals(onUiThread { editor.selectionModel.selectedText to editor.caretModel.offset }, "int y;z" to 7)
        // The line-end action without Shift drops the selection and moves the caret to the end of
        // the line.
        editor.run("EditorLineEnd")
        assertEquals(onUiThread { editor.selectionModel.hasSelection() to editor.caretModel.offset }, false to 14)
    }
}
