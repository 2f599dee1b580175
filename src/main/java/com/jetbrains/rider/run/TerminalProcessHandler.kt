package com.jetbrains.rider.run

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.KillableProcessHandler

/**
 * Runs a command line behind the IDE's terminal console; the process output goes to the handler's
 * listeners and the process can be killed.
 */
class TerminalProcessHandler(commandLine: GeneralCommandLine) : KillableProcessHandler(commandLine)
