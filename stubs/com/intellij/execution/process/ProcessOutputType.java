// Stand-in for the host platform's process output kind.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public class ProcessOutputType extends Key<Object> {
  private final ProcessOutputType myBase;

  public ProcessOutputType(String name) { this(name, null); }
  public ProcessOutputType(String name, ProcessOutputType base) { super(name); myBase = base; }

  public ProcessOutputType getBaseOutputType() { return myBase == null ? this : myBase; }

  public static boolean isStdout(Key key) { return key instanceof ProcessOutputType && ((ProcessOutputType)key).getBaseOutputType() == ProcessOutputTypes.STDOUT; }
  public static boolean isStderr(Key key) { return key instanceof ProcessOutputType && ((ProcessOutputType)key).getBaseOutputType() == ProcessOutputTypes.STDERR; }
}
