// Stand-in for the host platform's dialog assembled from parts.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import javax.swing.*;
import java.awt.*;

public class DialogBuilder implements Disposable {
  private JComponent myCenterPanel;
  private JComponent myNorthPanel;
  private JComponent myPreferredFocus;
  private String myTitle;
  private final MyDialogWrapper myDialogWrapper;

  public DialogBuilder(Project project) { myDialogWrapper = new MyDialogWrapper(project); Disposer.register(myDialogWrapper.getDisposable(), this); }
  public DialogBuilder(Component parent) { myDialogWrapper = new MyDialogWrapper(parent); Disposer.register(myDialogWrapper.getDisposable(), this); }
  public DialogBuilder() { this((Project)null); }

  public DialogBuilder title(String title) { setTitle(title); return this; }
  public void setTitle(String title) { myTitle = title; }
  public DialogBuilder centerPanel(JComponent c) { setCenterPanel(c); return this; }
  public void setCenterPanel(JComponent c) { myCenterPanel = c; }
  public void setNorthPanel(JComponent c) { myNorthPanel = c; }
  public void setPreferredFocusComponent(JComponent c) { myPreferredFocus = c; }
  public void addDisposable(Disposable d) { Disposer.register(this, d); }
  public void okActionEnabled(boolean enabled) { myDialogWrapper.setOKActionEnabled(enabled); }
  public void setOkActionEnabled(boolean enabled) { okActionEnabled(enabled); }
  public DialogWrapper getDialogWrapper() { return myDialogWrapper; }
  public Window getWindow() { return myDialogWrapper.getWindow(); }
  public interface CustomizableAction { String getText(); void setText(String text); }
  public CustomizableAction getOkAction() {
    return new CustomizableAction() {
      public String getText() { return (String)myDialogWrapper.getOKAction().getValue(Action.NAME); }
      public void setText(String text) { myDialogWrapper.getOKAction().putValue(Action.NAME, text); }
    };
  }
  /**
   * Empty in this stub, as are the two below: the dialog always keeps its OK and Cancel buttons,
   * whereas the platform's builder adds or removes them.
   */
  public void addOkAction() { }
  public void addCancelAction() { }
  public void removeAllActions() { }
  public void setOkOperation(Runnable r) { myDialogWrapper.okOperation = r; }
  private void prepare() {
    if (!myDialogWrapper.initialized) {
      myDialogWrapper.initialized = true;
      myDialogWrapper.setTitle(myTitle);
      myDialogWrapper.init();
    }
  }
  public int show() { prepare(); myDialogWrapper.show(); return myDialogWrapper.getExitCode(); }
  public boolean showAndGet() { return show() == DialogWrapper.OK_EXIT_CODE; }
  public void showNotModal() { prepare(); myDialogWrapper.setModal(false); myDialogWrapper.show(); }
  @Override public void dispose() { if (!myDialogWrapper.isDisposed()) myDialogWrapper.close(DialogWrapper.CANCEL_EXIT_CODE); }

  private class MyDialogWrapper extends DialogWrapper {
    boolean initialized;
    Runnable okOperation;
    MyDialogWrapper(Project project) { super(project, true); }
    MyDialogWrapper(Component parent) { super(parent, true); }
    @Override public void init() { super.init(); }
    @Override protected JComponent createCenterPanel() { return myCenterPanel; }
    @Override protected JComponent createNorthPanel() { return myNorthPanel; }
    @Override public JComponent getPreferredFocusedComponent() { return myPreferredFocus; }
    @Override protected void doOKAction() { if (okOperation != null) okOperation.run(); else super.doOKAction(); }
  }
}
