/*
 * Boots the test application and creates an editor on the event thread. The test moves its caret
 * with the framework's moveToOffset and moveCaretRelatively and checks the logical position. The
 * editor is released in finally, and the application is disposed after each method.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.editor.EditorFactory
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

/** The test framework's editor scripting moves the caret of an editor the host made. */
class ScriptingApiEditorTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun aRelativeMoveOfOneLineGoesOneLineDown() {
        TestApplication.boot()
        val factory = EditorFactory.getInstance()
        val editor = onUiThread { factory.createEditor(factory.createDocument("first\nsecond\nthird\n")) }
        try {
            onUiThread {
                editor.moveToOffset(2)
                editor.moveCaretRelatively(1, 1)
            }
            assertEquals(editor.caretModel.logicalPosition.line, 1)
            assertEquals(editor.caretModel.logicalPosition.column, 3)
        } finally {
            // releaseEditor pairs with createEditor, and finally makes sure it runs even when an
            // assertion fails.
            onUiThread { factory.releaseEditor(editor) }
        }
    }
}
