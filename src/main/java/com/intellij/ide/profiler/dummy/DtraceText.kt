/*
 * Queue message holding one chunk of dtrace stdout text for the parse task.
 */
package com.intellij.ide.profiler.dummy

class DtraceText(val text: String) : Message()
