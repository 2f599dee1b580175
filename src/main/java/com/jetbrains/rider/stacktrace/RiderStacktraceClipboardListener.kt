/*
 * Recognises clipboard text that looks like a stack trace and opens it in a console, but only once
 * the project's solution is loaded. canHandle looks at the first 50 lines and needs more than two
 * consecutive non-blank lines matching a frame pattern.
 */
package com.jetbrains.rider.stacktrace

import com.intellij.openapi.application.ClipboardAnalyzeListener
import com.intellij.openapi.project.Project
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.jetbrains.rider.projectView.hasSolution
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.reactive.hasTrueValue

import java.util.regex.Pattern

class RiderStacktraceClipboardListener : ClipboardAnalyzeListener() {

    private val ident = "[_`a-zA-Z0-9]+"
    /**
     * Accepts a segment like <Main>d__1: an angle-bracketed name, optionally starting with a dot,
     * followed by an identifier.
     */
    private val stub = "<\\.?[_`a-zA-Z0-9]*>$ident"

    private val full_qualified_name = "$ident(\\.($ident|$stub))*"

    private val parameter = "$full_qualified_name(\\[\\])? $ident"
    private val parameter_list = "($parameter(, $parameter)*)"

    /**
     * Frame prefixes in several languages; a line must start with one after optional tabs or
     * spaces.
     */
    private val prepositions = "(at|в|bei|en|kohteessa|場所)"

    // Matches the start of a line like "at Namespace.Type.Method(Type arg, ...)"
    private val STACKTRACE_LINE = Pattern.compile("^[\\t ]*$prepositions $full_qualified_name\\s?(\\($parameter_list*\\))")

    private val linesToAnalyze = 50

    override fun canHandle(value: String): Boolean {
        var stacktraceRows = 0

        // Blanks are dropped after taking the first 50 lines, so they neither count nor break a
        // run, while any other non-matching line resets it; three matching lines in a row return
        // true on the third.
        for (line in value.split("\n").take(linesToAnalyze).filter { it.isNotBlank() }) {
            if (STACKTRACE_LINE.matcher(line).lookingAt())
                ++stacktraceRows
            else
                stacktraceRows = 0

            if (stacktraceRows > 2)
                return true
        }

        return stacktraceRows > 2
    }

    override fun handle(project: Project, value: String) {
        if (!project.hasSolution)
            return

        if (!project.solution.isLoaded.hasTrueValue)
            return

        AnalyzeStacktraceUtil.addConsole(project, null, "<Stacktrace>", value)
    }
}
