/*
 * Evaluates a live template macro whose one argument names another template variable. It reads
 * that variable's current text from the editor's active template state and returns it capitalized,
 * decapitalized or with spaces turned into underscores, chosen by the macro's full name. It offers
 * no lookup items, and the full result equals the quick one.
 */
package com.jetbrains.rider.template

import com.intellij.codeInsight.lookup.LookupItem
import com.intellij.codeInsight.template.Expression
import com.intellij.codeInsight.template.ExpressionContext
import com.intellij.codeInsight.template.Result
import com.intellij.codeInsight.template.TextResult
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.rider.model.RdLiveTemplateMacro

class RiderLiveTemplateMacroExpression(val macro: RdLiveTemplateMacro): Expression() {
    override fun calculateLookupItems(context: ExpressionContext?): Array<LookupItem<Any>> {
        return LookupItem.EMPTY_ARRAY
    }

    override fun calculateResult(context: ExpressionContext?): Result? {
        return calculateQuickResult(context)
    }

    override fun calculateQuickResult(context: ExpressionContext?): Result? {
        val editor = context?.editor
        // Any other argument count, or a missing editor, yields null. The editor must have an
        // active template state, or the non-null assertion throws. A variable with no value counts
        // as empty text.
        if (macro.args.size == 1 && editor != null) {
            val variableName = macro.args.first().value
            val templateState = TemplateManagerImpl.getTemplateState(editor)!!
            val variableText = templateState.getVariableValue(variableName)?.text ?: ""
            return TextResult(transformText(variableText))
        } else {
            return null
        }
    }

    private fun transformText(text: String): String  {
        // A name outside the three known ones returns the text unchanged. For example, "my var"
        // becomes "my_var" under SpacesToUnderstrokesName.
        return when (macro.name) {
            DecapitalizeName -> StringUtil.decapitalize(text)
            CapitalizeName -> StringUtil.capitalize(text)
            SpacesToUnderstrokesName -> text.replace(' ', '_')
            else -> text
        }
    }

    companion object {
        val DecapitalizeName = "JetBrains.ReSharper.Feature.Services.LiveTemplates.Macros.Implementations.DecapitalizeMacroDef"
        val CapitalizeName = "JetBrains.ReSharper.Feature.Services.LiveTemplates.Macros.Implementations.CapitalizeMacroDef"
        val SpacesToUnderstrokesName = "JetBrains.ReSharper.Feature.Services.LiveTemplates.Macros.Implementations.SpacesToUnderstrokesMacroDef"

        val AvailableNames = listOf(
            DecapitalizeName,
            CapitalizeName,
            SpacesToUnderstrokesName)
    }
}
