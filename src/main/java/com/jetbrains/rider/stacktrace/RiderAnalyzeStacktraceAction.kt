/*
 * Replaces the stack trace analysis action so that clipboard text goes straight into a stack trace
 * console, unless an internal boolean flag is on, in which case the editing dialog is shown
 * instead. The flag is registered lazily on the first invocation and then read on every call.
 */
package com.jetbrains.rider.stacktrace

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.unscramble.AnalyzeStacktraceAction
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.jetbrains.rider.internal.flags.RiderInternalFlag
import com.jetbrains.rider.internal.flags.RiderInternalFlags

import java.awt.datatransfer.DataFlavor

class RiderAnalyzeStacktraceAction: AnalyzeStacktraceAction() {
        companion object {
        private val key = "analyze.exceptions.show.dialog"
        private val description = "Show dialog for manual stack trace editing"

        val flag = RiderInternalFlag(key, false, description, false, RiderInternalFlag.FlagType.Boolean)
    }

    private val showDialog by lazy {
        RiderInternalFlags.getInstance().register(flag)
    }

    override fun actionPerformed(e: AnActionEvent) {
        if (showDialog.getValue())
        {
            super.actionPerformed(e)
            return
        }

        val flavor = DataFlavor.stringFlavor
        // A missing or non-text clipboard yields an empty console rather than an error.
        val text = CopyPasteManager.getInstance().getContents<String>(flavor) ?: ""
        AnalyzeStacktraceUtil.addConsole(e.getData(CommonDataKeys.PROJECT), null, "<Stacktrace>", text)
    }
}
