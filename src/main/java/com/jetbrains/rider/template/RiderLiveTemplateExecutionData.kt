/*
 * Renders a live template execution as a multi-line text report. It writes the current and rolled
 * text, then each variable with its index, current value and macro, between a header line and a
 * footer line. The private helpers all append to one buffer in that order.
 */
package com.jetbrains.rider.template

import com.jetbrains.rider.model.RdLiveTemplateMacro
import com.jetbrains.rider.model.RdLiveTemplateVariable

class RiderLiveTemplateExecutionData(
    val currentText: String,
    val rolledText: String,
    val variables: List<RdLiveTemplateVariable>) {

    fun toFormattedText(): String {
        val buffer = StringBuffer()
        appendReport(buffer)
        return buffer.toString()
    }

    private fun appendReport(buffer: StringBuffer) {
        buffer.append("##### TemplateExecution #####").appendln()
        buffer.append("## CurrentText ##").appendln()
        buffer.append(currentText).appendln()
        buffer.append("## RolledText  ##").appendln()
        buffer.append(rolledText).appendln()
        buffer.append("## Variables   ##").appendln()
        variables.forEachIndexed { index, variable -> appendVariable(buffer, variable, index) }
        buffer.append("#############################").appendln()
    }

    private fun appendVariable(buffer: StringBuffer, variable: RdLiveTemplateVariable, i: Int) {
        // The index is the variable's position in the list, starting at 0.
        buffer.append("[${i}] ${variable.name}").appendln()
        buffer.append("  CurrentValue = ${variable.currentValue}").appendln()
        appendMacro(buffer, variable.macro)
    }

    private fun appendMacro(buffer: StringBuffer, macro: RdLiveTemplateMacro) {
        val macroName = macro.name
        // An empty macro name means no macro section is written. The short name is the last
        // dot-separated part, so A.B.Macro shows as Macro (A.B.Macro).
        if (macroName != "") {
            val macroNameShort = macroName.split('.').asIterable().last()
            val macroArgs = macro.args.asIterable().joinToString(", ")
            buffer.append("  Macro:").appendln()
            buffer.append("    Name = ${macroNameShort} (${macroName})").appendln()
            buffer.append("    Args = [${macroArgs}]").appendln()
        }
    }
}
