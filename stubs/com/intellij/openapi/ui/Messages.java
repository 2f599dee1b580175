// Stand-in for the host platform's simple message dialogs, shown through JOptionPane.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.*;
import java.awt.*;

public class Messages {
  public static final int OK = 0;
  public static final int YES = 0;
  public static final int NO = 1;
  public static final int CANCEL = 2;

  public @interface YesNoResult { }
  public @interface OkCancelResult { }

  /** Answers the dialogs instead of a user (unit test mode); null shows real dialogs. */
  public interface TestAnswer { int show(String message); }
  private static TestAnswer ourTestAnswer;
  public static TestAnswer setTestDialog(TestAnswer answer) { TestAnswer old = ourTestAnswer; ourTestAnswer = answer; return old; }

  public static Icon getErrorIcon() { return UIManager.getIcon("OptionPane.errorIcon"); }
  public static Icon getInformationIcon() { return UIManager.getIcon("OptionPane.informationIcon"); }
  public static Icon getWarningIcon() { return UIManager.getIcon("OptionPane.warningIcon"); }
  public static Icon getQuestionIcon() { return UIManager.getIcon("OptionPane.questionIcon"); }

  /**
   * The project is ignored here and the active window, which may be null, becomes the parent,
   * while the platform centres the dialog on the project's frame.
   */
  private static Component parentOf(Project project) { return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(); }

  public static int showDialog(Component parent, String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
    if (ourTestAnswer != null) return ourTestAnswer.show(message);
    int r = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, icon, options,
                                         options.length > defaultOptionIndex && defaultOptionIndex >= 0 ? options[defaultOptionIndex] : null);
    return r == JOptionPane.CLOSED_OPTION ? -1 : r;
  }
  public static int showDialog(Project project, String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
    return showDialog(parentOf(project), message, title, options, defaultOptionIndex, icon);
  }
  public static int showDialog(String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
    return showDialog((Component)null, message, title, options, defaultOptionIndex, icon);
  }
  public static void showMessageDialog(Component parent, String message, String title, Icon icon) { showDialog(parent, message, title, new String[]{"OK"}, 0, icon); }
  public static void showMessageDialog(Project project, String message, String title, Icon icon) { showMessageDialog(parentOf(project), message, title, icon); }
  public static void showMessageDialog(String message, String title, Icon icon) { showMessageDialog((Component)null, message, title, icon); }
  public static void showInfoMessage(String message, String title) { showMessageDialog((Component)null, message, title, getInformationIcon()); }
  public static void showInfoMessage(Project project, String message, String title) { showMessageDialog(project, message, title, getInformationIcon()); }
  public static void showInfoMessage(Component parent, String message, String title) { showMessageDialog(parent, message, title, getInformationIcon()); }
  public static void showErrorDialog(String message, String title) { showMessageDialog((Component)null, message, title, getErrorIcon()); }
  public static void showErrorDialog(Project project, String message, String title) { showMessageDialog(project, message, title, getErrorIcon()); }
  public static void showErrorDialog(Component parent, String message, String title) { showMessageDialog(parent, message, title, getErrorIcon()); }
  public static void showErrorDialog(Component parent, String message) { showErrorDialog(parent, message, "Error"); }
  public static void showWarningDialog(Project project, String message, String title) { showMessageDialog(project, message, title, getWarningIcon()); }
  public static void showWarningDialog(String message, String title) { showMessageDialog((Component)null, message, title, getWarningIcon()); }
  public static void showWarningDialog(Component parent, String message, String title) { showMessageDialog(parent, message, title, getWarningIcon()); }
  public static int showYesNoDialog(Component parent, String message, String title, Icon icon) { return showDialog(parent, message, title, new String[]{"Yes", "No"}, 0, icon) == 0 ? YES : NO; }
  public static int showYesNoDialog(Project project, String message, String title, Icon icon) { return showYesNoDialog(parentOf(project), message, title, icon); }
  public static int showYesNoDialog(String message, String title, Icon icon) { return showYesNoDialog((Component)null, message, title, icon); }
  public static int showYesNoDialog(Project project, String message, String title, String yesText, String noText, Icon icon) {
    return showDialog(project, message, title, new String[]{yesText, noText}, 0, icon) == 0 ? YES : NO;
  }
  public static int showYesNoCancelDialog(Project project, String message, String title, Icon icon) {
    int r = showDialog(project, message, title, new String[]{"Yes", "No", "Cancel"}, 0, icon);
    return r == 0 ? YES : r == 1 ? NO : CANCEL;
  }
  public static int showOkCancelDialog(String message, String title, Icon icon) { return showDialog(message, title, new String[]{"OK", "Cancel"}, 0, icon) == 0 ? OK : CANCEL; }
  public static int showOkCancelDialog(Project project, String message, String title, Icon icon) { return showDialog(project, message, title, new String[]{"OK", "Cancel"}, 0, icon) == 0 ? OK : CANCEL; }
  public static int showOkCancelDialog(Project project, String message, String title, String okText, String cancelText, Icon icon) {
    return showDialog(project, message, title, new String[]{okText, cancelText}, 0, icon) == 0 ? OK : CANCEL;
  }
  public static String showInputDialog(Component parent, String message, String title, Icon icon, String initialValue, InputValidator validator) {
    // In test mode the test answer only picks between initialValue and null here, while the
    // platform answers input dialogs through a separate test input dialog.
    if (ourTestAnswer != null) return ourTestAnswer.show(message) == OK ? initialValue : null;
    // Input the validator rejects reopens the dialog with the typed text, and getErrorText of
    // InputValidatorEx is never shown, while the platform dialog keeps OK disabled and shows that
    // error text.
    while (true) {
      Object r = JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE, icon, null, initialValue);
      if (r == null) return null;
      String s = r.toString();
      if (validator == null || (validator.checkInput(s) && validator.canClose(s))) return s;
      initialValue = s;
    }
  }
  public static String showInputDialog(Project project, String message, String title, Icon icon, String initialValue, InputValidator validator) {
    return showInputDialog(parentOf(project), message, title, icon, initialValue, validator);
  }
  public static String showInputDialog(Project project, String message, String title, Icon icon) { return showInputDialog(project, message, title, icon, null, null); }
  public static String showInputDialog(String message, String title, Icon icon) { return showInputDialog((Component)null, message, title, icon, null, null); }
  public static int showChooseDialog(String message, String title, String[] values, String initialValue, Icon icon) {
    if (ourTestAnswer != null) return ourTestAnswer.show(message);
    Object r = JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE, icon, values, initialValue);
    if (r == null) return -1;
    for (int i = 0; i < values.length; i++) if (values[i].equals(r)) return i;
    return -1;
  }
}
