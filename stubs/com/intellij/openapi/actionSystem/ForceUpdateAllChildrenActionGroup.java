// Stand-in for the host platform's marker of groups whose children are updated even when the group is hidden.
package com.intellij.openapi.actionSystem;

public interface ForceUpdateAllChildrenActionGroup {
}
