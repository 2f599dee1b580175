/*
 * Checks RiderLiveTemplateMacroExpression evaluated in the frontend. A macro names a template
 * variable through a "Variable" argument, reads that variable's current text from the editor in
 * the ExpressionContext, and returns it transformed. The test creates an editor on the event
 * thread, starts a template there with a variable "name" over "my name", and evaluates macros by
 * name through the result helper.
 */
package com.jetbrains.rider.template

import com.intellij.codeInsight.template.ExpressionContext
import com.intellij.codeInsight.template.TextResult
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.idea.TestApplication
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.jetbrains.rider.model.RdLiveTemplateMacro
import com.jetbrains.rider.model.RdLiveTemplateMacroArg
import org.testng.Assert.*
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import javax.swing.SwingUtilities

class MacroExpressionTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun aMacroTransformsTheTextOfTheVariableItNames() {
        TestApplication.boot()
        var editor: Editor? = null
        // The editor is made on the event thread and handed out through a captured var.
        SwingUtilities.invokeAndWait { editor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument("var my name = 1;")) }
        // In "var my name = 1;" the range 4 to 11 covers exactly "my name".
        TemplateManagerImpl.startTemplate(editor!!).addVariable("name", TextRange(4, 11))
        // The context has no project, only the editor, so the macros are worked out from the
        // editor's template alone.
        val context = object : ExpressionContext {
            override fun getProject(): Project? = null
            override fun getEditor(): Editor? = editor
        }
        // Each argument becomes one "Variable" argument. The result is the TextResult's text, or
        // null when there is no result.
        fun result(macro: String, vararg args: String) =
            (RiderLiveTemplateMacroExpression(RdLiveTemplateMacro(macro, args.map { RdLiveTemplateMacroArg("Variable", it) })).calculateResult(context) as TextResult?)?.text

        // Spaces become underscores: "my name" gives "my_name".
        assertEquals(result(RiderLiveTemplateMacroExpression.SpacesToUnderstrokesName, "name"), "my_name")
        assertEquals(result(RiderLiveTemplateMacroExpression.CapitalizeName, "name"), "My name")
        // A variable that the template lacks gives empty text, not null.
        assertEquals(result(RiderLiveTemplateMacroExpression.CapitalizeName, "other"), "")
        // With no argument at all there is no result, so the helper returns null.
        assertNull(result(RiderLiveTemplateMacroExpression.CapitalizeName))
    }
}
