/*
 * Queue message marking the end of dtrace output; the parse task stops on it.
 */
package com.intellij.ide.profiler.dummy

class DtraceNoMoreText : Message()
