/*
 * Keeps at most one console runner per host and forwards text or editor files to it, starting a
 * new runner whenever the current one is absent or no longer valid. Subclasses create the runner,
 * while ensuring and resetting both lock on the host so concurrent callers never start two
 * runners.
 */
package com.jetbrains.rider.interactive.repl.hosting

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.rider.util.idea.LifetimedComponent
import kotlin.properties.Delegates

/**
 * Base class that hosts a repl console runner and forwards text and files to it.
 */
abstract class AbstractReplHost(val project: Project) : LifetimedComponent(project) {

    /**
     * Must be assigned before it is read, because Delegates.notNull throws on an earlier read.
     */
    var moveCaretOnSendLine by Delegates.notNull<Boolean>()

    private var consoleRunner: AbstractReplConsoleRunner? = null

    internal fun sendToConsole(editor: Editor, file: PsiFile) {
        ensureConsoleRunner().sendFile(editor, file)
    }

    internal fun sendToConsole(visibleText: String, executableText: String) {
        ensureConsoleRunner().sendText(visibleText, executableText)
    }

    private fun ensureConsoleRunner() = synchronized(this) {
        // An invalid runner is treated like a missing one, so a dead console is replaced on the
        // next send.
        if (consoleRunner == null || consoleRunner?.isValid == false) {
            startNewConsoleRunner()
        }

        return@synchronized consoleRunner!!
    }

    internal fun resetConsole() = synchronized(this) {

        // Destroy the running process, if there is one, before starting a new runner.
        val runner = consoleRunner
        if (runner != null && runner.isValid) {
            runner.processHandler.destroyProcess()
        }

        startNewConsoleRunner()
    }

    private fun startNewConsoleRunner() {
        val runner = createConsoleRunner(this)
        runner.initAndRun()

        // Stored only after initAndRun returns, so a runner that fails to start never replaces the
        // current one.
        consoleRunner = runner
    }

    protected abstract fun createConsoleRunner(replHost: AbstractReplHost): AbstractReplConsoleRunner
}
