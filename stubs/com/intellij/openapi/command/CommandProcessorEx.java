// Stand-in for the host platform's extended command processor (the one installed).
package com.intellij.openapi.command;


public class CommandProcessorEx extends CommandProcessor {
}
