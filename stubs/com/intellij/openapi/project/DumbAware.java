// Stand-in for the host platform's marker of what may run while indexes are built.
package com.intellij.openapi.project;

public interface DumbAware {
}
