// Stand-in for the host platform's dialog base class, shown as a JDialog.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import javax.swing.*;
import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;
  public static final int CLOSE_EXIT_CODE = CANCEL_EXIT_CODE;
  public static final int NEXT_USER_EXIT_CODE = 2;
  public static final String DEFAULT_ACTION = "DefaultAction";

  public enum IdeModalityType { IDE, PROJECT, MODELESS }
  public enum DialogStyle { NO_STYLE, COMPACT }

  protected final Action myOKAction;
  protected final Action myCancelAction;
  private final Project myProject;
  private final Component myParent;
  private final JDialog myDialog;
  private final JPanel myContentPanel = new JPanel(new BorderLayout());
  private final JLabel myErrorLabel = new JLabel();
  protected final Disposable myDisposable = new Disposable() {
    @Override public void dispose() { DialogWrapper.this.dispose(); }
    @Override public String toString() { return "DialogWrapper disposable " + DialogWrapper.this.getClass().getName(); }
  };
  private int myExitCode = CANCEL_EXIT_CODE;
  private boolean myDisposed;
  private boolean myModal = true;
  private final Dimension myPreferredSize = new Dimension();
  /** The size this dialog was last given (shown, packed or set). */
  private final Dimension mySize = new Dimension();

  protected DialogWrapper(Project project, boolean canBeParent) { this(project, null, canBeParent, IdeModalityType.IDE); }
  protected DialogWrapper(Project project) { this(project, true); }
  protected DialogWrapper(boolean canBeParent) { this((Project)null, canBeParent); }
  protected DialogWrapper(Project project, Component parent, boolean canBeParent, IdeModalityType type) {
    myProject = project;
    myParent = parent;
    Window owner = parent != null ? (parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent)) : null;
    if (owner == null) owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    myDialog = GraphicsEnvironment.isHeadless() ? null : new JDialog(owner);
    // Any type but MODELESS makes an application-wide modal JDialog here; the platform's PROJECT
    // modality blocks only the project's frame.
    myModal = type != IdeModalityType.MODELESS;
    myOKAction = new OkAction();
    myCancelAction = new CancelAction();
  }
  protected DialogWrapper(Component parent, boolean canBeParent) { this(null, parent, canBeParent, IdeModalityType.IDE); }

  protected abstract JComponent createCenterPanel();
  protected JComponent createNorthPanel() { return null; }
  protected JComponent createSouthPanel() {
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (Action action : createActions()) {
      JButton button = new JButton(action);
      buttons.add(button);
      if (action == myOKAction && myDialog != null) myDialog.getRootPane().setDefaultButton(button);
    }
    JPanel south = new JPanel(new BorderLayout());
    south.add(myErrorLabel, BorderLayout.WEST);
    south.add(buttons, BorderLayout.EAST);
    return south;
  }
  protected Action[] createActions() { return new Action[]{getOKAction(), getCancelAction()}; }
  /**
   * Never called by this stub's south panel, while the platform places these actions at the left
   * of the button row.
   */
  protected Action[] createLeftSideActions() { return new Action[0]; }
  protected JButton createHelpButton(java.awt.Insets insets) {
    JButton button = new JButton("Help");
    button.setMargin(insets);
    button.setEnabled(getHelpId() != null);
    return button;
  }

  protected void init() {
    JComponent north = createNorthPanel();
    JComponent center = createCenterPanel();
    JComponent south = createSouthPanel();
    if (north != null) myContentPanel.add(north, BorderLayout.NORTH);
    if (center != null) myContentPanel.add(center, BorderLayout.CENTER);
    if (south != null) myContentPanel.add(south, BorderLayout.SOUTH);
    if (myDialog != null) {
      myDialog.setContentPane(myContentPanel);
      myDialog.setModal(myModal);
      myDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      myDialog.addWindowListener(new WindowAdapter() {
        @Override public void windowClosing(WindowEvent e) { doCancelAction(); }
      });
      myDialog.getRootPane().registerKeyboardAction(e -> doCancelAction(), KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
  }

  public void show() {
    if (myDialog == null) throw new IllegalStateException("Cannot show a dialog without a display");
    pack();
    // X may report a size the dialog had before the one last given to it: that one stands.
    myDialog.addComponentListener(new ComponentAdapter() {
      @Override public void componentResized(ComponentEvent e) {
        if (myDialog.getWidth() < mySize.width || myDialog.getHeight() < mySize.height)
          myDialog.setSize(Math.max(myDialog.getWidth(), mySize.width), Math.max(myDialog.getHeight(), mySize.height));
      }
    });
    myDialog.setLocationRelativeTo(myDialog.getOwner());
    JComponent focus = getPreferredFocusedComponent();
    if (focus != null) SwingUtilities.invokeLater(focus::requestFocusInWindow);
    myDialog.setVisible(true);
  }
  public boolean showAndGet() { show(); return isOK(); }

  public int getExitCode() { return myExitCode; }
  public boolean isOK() { return myExitCode == OK_EXIT_CODE; }
  public void close(int exitCode) { close(exitCode, true); }
  public void close(int exitCode, boolean isOk) {
    if (myDisposed || Disposer.isDisposed(myDisposable)) return;
    myExitCode = exitCode;
    Disposer.dispose(myDisposable);
  }
  protected void dispose() {
    if (myDisposed) return;
    myDisposed = true;
    if (myDialog != null) { myDialog.setVisible(false); myDialog.dispose(); }
    if (!Disposer.isDisposed(myDisposable)) Disposer.dispose(myDisposable);
  }
  public boolean isDisposed() { return myDisposed; }
  public Disposable getDisposable() { return myDisposable; }

  protected void doOKAction() { if (getOKAction().isEnabled()) close(OK_EXIT_CODE); }
  public void doCancelAction() { close(CANCEL_EXIT_CODE); }
  /** Presses the dialog's default button (OK where there is no window). */
  public void clickDefaultButton() {
    JButton button = getRootPane() != null ? getRootPane().getDefaultButton() : null;
    if (button != null) button.doClick(); else doOKAction();
  }
  protected ValidationInfo doValidate() { return null; }
  /**
   * Validates once here; the platform keeps validating on a timer while the dialog is open.
   */
  protected void initValidation() {
    ValidationInfo info = doValidate();
    setErrorText(info == null ? null : info.message);
  }
  protected void setErrorText(String text) { myErrorLabel.setText(text == null ? "" : text); myErrorLabel.setForeground(Color.RED); }

  public Action getOKAction() { return myOKAction; }
  public Action getCancelAction() { return myCancelAction; }
  /**
   * Does nothing when run, whereas the platform's Help action opens the help for getHelpId.
   */
  protected Action getHelpAction() { return new AbstractAction("Help") { @Override public void actionPerformed(ActionEvent e) { } }; }
  public void setOKActionEnabled(boolean enabled) { myOKAction.setEnabled(enabled); }
  public boolean isOKActionEnabled() { return myOKAction.isEnabled(); }
  protected void setOKButtonText(String text) { myOKAction.putValue(Action.NAME, text); }
  protected void setCancelButtonText(String text) { myCancelAction.putValue(Action.NAME, text); }

  public JComponent getPreferredFocusedComponent() { return null; }
  /** The least size the dialog is shown with, where both sides are set. */
  public Dimension getPreferredSize() { return myPreferredSize; }
  /**
   * Never read in this stub, so no dialog's size or place is remembered, as the platform does
   * under this key.
   */
  protected String getDimensionServiceKey() { return null; }
  protected DialogStyle getStyle() { return DialogStyle.NO_STYLE; }
  protected String getHelpId() { return null; }
  protected JComponent getContentPanel() { return myContentPanel; }
  public Container getContentPane() { return myDialog != null ? myDialog.getContentPane() : myContentPanel; }
  public JRootPane getRootPane() { return myDialog != null ? myDialog.getRootPane() : null; }
  public Window getWindow() { return myDialog; }
  public Window getOwner() { return myDialog != null ? myDialog.getOwner() : null; }
  public Project getProject() { return myProject; }
  public String getTitle() { return myDialog != null ? myDialog.getTitle() : null; }
  public void setTitle(String title) { if (myDialog != null) myDialog.setTitle(title); }
  public void setModal(boolean modal) { myModal = modal; if (myDialog != null) myDialog.setModal(modal); }
  public boolean isModal() { return myModal; }
  public void setResizable(boolean resizable) { if (myDialog != null) myDialog.setResizable(resizable); }
  public boolean isShowing() { return myDialog != null && myDialog.isShowing(); }
  public boolean isVisible() { return myDialog != null && myDialog.isVisible(); }
  /** Fits the dialog to its content's preferred size, but not below the content's minimum size nor the set preferred size. */
  public void pack() {
    if (myDialog == null) return;
    myDialog.pack();
    Dimension least = myContentPanel.getMinimumSize();
    Insets insets = myDialog.getInsets();
    myDialog.setSize(Math.max(myDialog.getWidth(), least.width + insets.left + insets.right), Math.max(myDialog.getHeight(), least.height + insets.top + insets.bottom));
    if (myPreferredSize.width > 0 && myPreferredSize.height > 0) myDialog.setSize(Math.max(myPreferredSize.width, myDialog.getWidth()), Math.max(myPreferredSize.height, myDialog.getHeight()));
    mySize.setSize(myDialog.getSize());
  }
  public void setSize(int width, int height) { if (myDialog != null) { mySize.setSize(width, height); myDialog.setSize(width, height); } }
  public Dimension getSize() { return myDialog != null ? myDialog.getSize() : myContentPanel.getSize(); }
  /**
   * Ignored here: the window's cross always cancels through init's window listener, unlike the
   * platform, where false keeps it from closing the dialog.
   */
  public void setCrossClosesWindow(boolean b) { }
  public void toFront() { if (myDialog != null) myDialog.toFront(); }

  protected class OkAction extends DialogWrapperAction {
    protected OkAction() { super("OK"); putValue(DEFAULT_ACTION, Boolean.TRUE); }
    @Override protected void doAction(ActionEvent e) {
      ValidationInfo info = doValidate();
      if (info != null) { setErrorText(info.message); return; }
      doOKAction();
    }
  }
  protected class CancelAction extends DialogWrapperAction {
    protected CancelAction() { super("Cancel"); }
    @Override protected void doAction(ActionEvent e) { doCancelAction(); }
  }
  protected abstract class DialogWrapperAction extends AbstractAction {
    protected DialogWrapperAction(String name) { super(name); }
    @Override public void actionPerformed(ActionEvent e) { doAction(e); }
    protected abstract void doAction(ActionEvent e);
  }
  protected final class DialogWrapperExitAction extends DialogWrapperAction {
    private final int exitCode;
    public DialogWrapperExitAction(String name, int exitCode) { super(name); this.exitCode = exitCode; }
    @Override protected void doAction(ActionEvent e) { close(exitCode); }
  }
}
