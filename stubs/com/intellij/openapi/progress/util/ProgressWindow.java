// Stand-in for the host platform's modal progress window: a dialog with text, a bar and Cancel.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import javax.swing.*;
import java.awt.*;

public class ProgressWindow extends AbstractProgressIndicatorExBase implements Disposable {
  private final boolean myShouldShowCancel;
  private final Component myParent;
  private final String myCancelText;
  private int myDelayInMillis = 300;
  private String myTitle;
  private JDialog myDialog;
  private JLabel myTextLabel;
  private JProgressBar myBar;
  private SecondaryLoop myLoop;

  public ProgressWindow(boolean shouldShowCancel, Project project) { this(shouldShowCancel, false, project, null, null); }
  /**
   * shouldShowBackground is ignored here, so no Background button appears, unlike the platform's
   * window.
   */
  public ProgressWindow(boolean shouldShowCancel, boolean shouldShowBackground, Project project, JComponent parentComponent, String cancelText) {
    myShouldShowCancel = shouldShowCancel;
    myParent = parentComponent;
    myCancelText = cancelText != null ? cancelText : "Cancel";
  }
  /**
   * The delay is only stored: startBlocking shows the dialog at once, whereas the platform's
   * window waits this long before appearing.
   */
  public void setDelayInMillis(int delay) { myDelayInMillis = delay; }
  public int getDelayInMillis() { return myDelayInMillis; }
  public void setTitle(String title) { myTitle = title; if (myDialog != null) myDialog.setTitle(title); }
  public String getTitle() { return myTitle; }

  /** Shows the window (modal, so the event thread pumps under its modality), runs init within it, and returns once the indicator is stopped. */
  public void startBlocking(Runnable init) {
    if (GraphicsEnvironment.isHeadless()) {
      myLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
      SwingUtilities.invokeLater(() -> { init.run(); if (!isRunning()) closeDialog(); });
      myLoop.enter();
      return;
    }
    createDialog();
    SwingUtilities.invokeLater(() -> { init.run(); if (!isRunning()) closeDialog(); });
    myDialog.setVisible(true);
  }
  private void createDialog() {
    Window owner = myParent != null ? SwingUtilities.getWindowAncestor(myParent) : KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    myDialog = new JDialog(owner, myTitle, Dialog.ModalityType.APPLICATION_MODAL);
    myTextLabel = new JLabel(getText());
    myBar = new JProgressBar(0, 100);
    myBar.setIndeterminate(true);
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(myTextLabel, BorderLayout.NORTH);
    panel.add(myBar, BorderLayout.CENTER);
    if (myShouldShowCancel) {
      JButton cancel = new JButton(myCancelText);
      cancel.addActionListener(e -> cancel());
      panel.add(cancel, BorderLayout.EAST);
    }
    myDialog.setContentPane(panel);
    myDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    myDialog.pack();
    myDialog.setLocationRelativeTo(owner);
  }
  private void closeDialog() {
    if (myLoop != null) { myLoop.exit(); myLoop = null; }
    if (myDialog != null) { myDialog.dispose(); myDialog = null; }
  }
  @Override public void setText(String text) {
    super.setText(text);
    if (myTextLabel != null) SwingUtilities.invokeLater(() -> { if (myTextLabel != null) myTextLabel.setText(text); });
  }
  @Override public void setFraction(double fraction) {
    super.setFraction(fraction);
    if (myBar != null) SwingUtilities.invokeLater(() -> { if (myBar != null) { myBar.setIndeterminate(false); myBar.setValue((int)(fraction * 100)); } });
  }
  @Override public void stop() {
    super.stop();
    SwingUtilities.invokeLater(this::closeDialog);
  }
  @Override public void dispose() { if (isRunning()) stop(); closeDialog(); }
}
