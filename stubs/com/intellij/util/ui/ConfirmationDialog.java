// Stand-in for the host platform's yes/no confirmation that honours a remembered "don't ask" option.
package com.intellij.util.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vcs.VcsShowConfirmationOption;

import javax.swing.Icon;

public class ConfirmationDialog {
  public static boolean requestForConfirmation(VcsShowConfirmationOption option, Project project, String message, String title, Icon icon) {
    VcsShowConfirmationOption.Value value = option.getValue();
    if (value == VcsShowConfirmationOption.Value.DO_ACTION_SILENTLY) return true;
    if (value == VcsShowConfirmationOption.Value.DO_NOTHING_SILENTLY) return false;
    // The option is never updated here, whereas the platform dialog stores the user's "don't ask
    // again" choice in it.
    return Messages.showYesNoDialog(project, message, title, icon) == Messages.YES;
  }
}
