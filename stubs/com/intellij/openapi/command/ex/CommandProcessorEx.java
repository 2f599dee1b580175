// Stand-in for the host platform's extended command processor (the one installed).
package com.intellij.openapi.command.ex;

import com.intellij.openapi.command.CommandProcessor;

public class CommandProcessorEx extends CommandProcessor {
}
