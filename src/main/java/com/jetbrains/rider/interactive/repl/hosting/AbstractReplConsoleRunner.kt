/*
 * Starts an interpreter process from the command line a subclass supplies, shows it in a console
 * tab of the Run tool window, and feeds text to it. initAndRun has to be called before sendText or
 * sendFile, since both read the console and process handler it sets; isValid tells callers whether
 * that has happened and the process is still running.
 */
package com.jetbrains.rider.interactive.repl.hosting

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.execution.ui.RunContentManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

/**
 * Runs one interactive interpreter process in a console: text sent to it is echoed as user input
 * and written to the process's input, one line per submission.
 */
abstract class AbstractReplConsoleRunner(val project: Project, val title: String) {
    lateinit var processHandler: ProcessHandler
        private set
    lateinit var console: ConsoleView
        private set

    /**
     * The isInitialized check comes first because reading an unset lateinit property throws, so
     * this is false before initAndRun finishes and after the process ends.
     */
    val isValid: Boolean get() = this::processHandler.isInitialized && !processHandler.isProcessTerminated

    protected abstract fun createCommandLine(): GeneralCommandLine

    fun initAndRun() {
        val handler = OSProcessHandler(createCommandLine())
        console = TextConsoleBuilderFactory.getInstance().createBuilder(project).console
        // The console is attached before startNotify so it is already listening when reading of
        // the process's output begins.
        console.attachToProcess(handler)
        RunContentManager.getInstance(project).showRunContent(DefaultRunExecutor.getRunExecutorInstance(),
            RunContentDescriptor(console, handler, console.component, title))
        handler.startNotify()
        // Assigned last, so isValid turns true only once the process has been started.
        processHandler = handler
    }

    fun sendText(visibleText: String, executableText: String) {
        console.print(visibleText + "\n", ConsoleViewContentType.USER_INPUT)
        // When the process has no input stream the text is only echoed in the console.
        processHandler.processInput?.apply {
            write((executableText + "\n").toByteArray())
            flush()
        }
    }

    /** Sends the editor's selection, or the whole file when nothing is selected. */
    fun sendFile(editor: Editor, file: PsiFile) {
        val text = editor.selectionModel.selectedText ?: editor.document.text
        sendText(text, text)
    }
}
