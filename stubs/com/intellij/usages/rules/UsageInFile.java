// Stand-in for the host platform's usage that lies in a file.
package com.intellij.usages.rules;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.usages.Usage;

public interface UsageInFile extends Usage {
  VirtualFile getFile();
}
