/*
 * Captures the editor's active live template as a snapshot: the caret offset, each given variable
 * refreshed with its current value, and the template state's current variable number. build
 * queries the template state several times, so it must run while the template is still active.
 */
package com.jetbrains.rider.template

import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.codeInsight.template.impl.TemplateState
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.jetbrains.rider.model.RdLiveTemplateSnapshot
import com.jetbrains.rider.model.RdLiveTemplateVariable
import com.jetbrains.rider.model.RdLiveTemplateVariableRange

class RiderLiveTemplateSnapshotBuilder(
    val editor: Editor,
    val variables: List<RdLiveTemplateVariable>) {

    fun build(): RdLiveTemplateSnapshot {
        val caretOffset = editor.caretModel.offset
        return RdLiveTemplateSnapshot(
            caretOffset,
            variables.map { snapshotVariable(it) }.toList(),
            currentTemplateState().currentVariableNumber)
    }

    private fun snapshotVariable(variable: RdLiveTemplateVariable): RdLiveTemplateVariable {
        val variableName = variable.name
        // A variable with no value is recorded as empty text. Its name, stop flag and macro are
        // copied as given.
        val currentValue = currentTemplateState().getVariableValue(variable.name)?.text ?: ""
        val isStopAt = variable.isStopAt
        // Every variable gets its own range in the template state as its only range; one given
        // without a range has none there and gets none.
        val range = currentTemplateState().getVariableRange(variable.name)?.let { toVariableRange(it) }
        val macro = variable.macro
        return RdLiveTemplateVariable(variableName, currentValue, isStopAt, listOfNotNull(range), macro)
    }

    private fun currentTemplateState(): TemplateState {
        return TemplateManagerImpl.getTemplateState(editor)!!
    }

    private fun toVariableRange(range: TextRange): RdLiveTemplateVariableRange {
        return RdLiveTemplateVariableRange(
            range.startOffset,
            range.endOffset
        )
    }
}
