// Stand-in for the host platform's message dialog with a "do not ask again" option.
package com.intellij.util.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class OptionsMessageDialog extends DialogWrapper {
  private final String myMessage;
  private final Icon myIcon;
  private Object myDoNotAskOption;

  protected OptionsMessageDialog(Project project, String message, String title, Icon icon) {
    super(project);
    myMessage = message;
    myIcon = icon;
    setTitle(title);
  }

  /**
   * This stub only stores the option; the platform dialog also shows a check box and saves its
   * choice through setToBeShown.
   */
  public void setDoNotAskOption(Object option) { myDoNotAskOption = option; }

  protected abstract String getOkActionName();
  protected abstract String getCancelActionName();
  protected abstract boolean isToBeShown();
  protected abstract void setToBeShown(boolean value, boolean onOk);
  protected abstract boolean shouldSaveOptionsOnCancel();

  @Override
  protected Action[] createActions() {
    getOKAction().putValue(Action.NAME, getOkActionName());
    getCancelAction().putValue(Action.NAME, getCancelActionName());
    return super.createActions();
  }

  @Override
  protected JComponent createCenterPanel() { return new JLabel(myMessage, myIcon, JLabel.LEFT); }
}
