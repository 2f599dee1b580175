// Stand-in for the host platform's marker of configurations without the default Run action.
package com.intellij.execution.runners;

public interface RunConfigurationWithSuppressedDefaultRunAction {
}
