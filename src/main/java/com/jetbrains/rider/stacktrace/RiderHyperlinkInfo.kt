/*
 * Turns a click on a stack trace hyperlink into a navigation request: the frame supplies
 * surrounding text, and the highlighter is rebased to that text before firing on the shared
 * signal.
 */
package com.jetbrains.rider.stacktrace

import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.StackTraceHyperlinkHighlighter
import com.jetbrains.rider.model.StackTraceNavigationPoint
import com.jetbrains.rider.util.reactive.ISignal

open class RiderHyperlinkInfo(private val navigation: ISignal<StackTraceNavigationPoint>, private val hyperlink: StackTraceHyperlinkHighlighter, private val frame: RiderStacktraceFrame) : HyperlinkInfo {
    override fun navigate(project: Project?) {
        val navigationContext = frame.getNavigationContext(hyperlink.start, hyperlink.end)
        // With link start 4, highlight at document offset 120 and context starting at 100, delta
        // is 20, so the link starts at 24 in the context text.
        val highlighter = hyperlink.shiftRight(navigationContext.delta)
        navigation.fire(StackTraceNavigationPoint(navigationContext.text, highlighter))
    }

    override fun includeInOccurenceNavigation(): Boolean {
        return hyperlink.includeInOccurenceNavigation
    }

}
