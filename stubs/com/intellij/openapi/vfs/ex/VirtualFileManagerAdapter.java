// Stand-in for the host platform's empty refresh listener.
package com.intellij.openapi.vfs.ex;

import com.intellij.openapi.vfs.VirtualFileManagerListener;

public class VirtualFileManagerAdapter implements VirtualFileManagerListener {
}
