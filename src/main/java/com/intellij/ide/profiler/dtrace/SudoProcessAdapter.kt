/*
 * Passes through the output of a process run under sudo and answers its password prompts along the
 * way. When stdout begins with the prompt text, the adapter writes the supplier's password to the
 * process input and waits for the next stdout chunk. A rejection message makes the next supplier
 * call ask for a fresh password. Any other chunk means the password was accepted, and from then on
 * stdout goes to onStdoutAvailable. Stdout that arrives before that is dropped, and stderr is
 * always forwarded.
 */
package com.intellij.ide.profiler.dtrace

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.util.Key
import java.nio.charset.Charset

abstract class SudoProcessAdapter @JvmOverloads constructor(
    processHandler: ProcessHandler,
    private val sudoPasswordSupplier: (
        resetPassword: Boolean
    ) -> String,
    private val skipCtrlCLine: Boolean = true
) : ProcessAdapter() {
    private val SUDO_PASSWORD_REQUIRED_MESSAGE = "Password:"
    private val WRONG_SUDO_PASSWORD_MESSAGE = "Sorry, try again."

    /**
     * requireNotNull throws IllegalArgumentException during construction if the handler has no
     * input stream.
     */
    private val processInput = requireNotNull(processHandler.processInput)
    /**
     * Once a rejection sets this to true, every later supplier call gets true, because nothing
     * here sets it back.
     */
    private var resetPassword = false
    private var previousLineWasPasswordRequest = false
    private var alreadyAuthorized = false

    override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        when {
            ProcessOutputType.isStdout(outputType) -> {
                if (previousLineWasPasswordRequest) {
                    // A bare newline after the prompt is ignored while the adapter waits to see
                    // whether the password was accepted.
                    if (event.text == "\n") {
                        return
                    }
                    if (event.text.startsWith(WRONG_SUDO_PASSWORD_MESSAGE)) {
                        previousLineWasPasswordRequest = false
                        resetPassword = true
                        return
                    }

                    alreadyAuthorized = true
                    previousLineWasPasswordRequest = false
                }

                if (alreadyAuthorized) {
                    // Lines starting with "^C" after an interrupt are hidden unless skipCtrlCLine
                    // is false.
                    if (skipCtrlCLine && event.text.startsWith("^C")) {
                        return
                    }
                    onStdoutAvailable(event.text)
                } else {
                    if (event.text.startsWith(SUDO_PASSWORD_REQUIRED_MESSAGE)) {
                        previousLineWasPasswordRequest = true
                        // The newline submits the password, and flushing makes sure sudo receives
                        // it straight away.
                        processInput.write((sudoPasswordSupplier(resetPassword) + "\n").toByteArray(Charset.forName("UTF-8")))
                        processInput.flush()
                    }
                }
            }

            ProcessOutputType.isStderr(outputType) -> {
                onStderrAvailable(event.text)
            }
        }
    }

    abstract fun onStdoutAvailable(text: String)

    abstract fun onStderrAvailable(text: String)
}
