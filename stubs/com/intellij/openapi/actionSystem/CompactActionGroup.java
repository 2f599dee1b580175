// Stand-in for the host platform's marker of groups that hide their disabled children.
package com.intellij.openapi.actionSystem;

public interface CompactActionGroup {
}
