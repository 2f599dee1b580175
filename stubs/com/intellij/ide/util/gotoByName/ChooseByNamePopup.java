// Stand-in for the host platform's goto-by-name popup: a window with a pattern field and the model's items of that pattern.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.ui.popup.AbstractPopup;

import javax.swing.*;
import java.awt.*;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

public class ChooseByNamePopup implements Disposable {
  public static final Key<ChooseByNamePopup> CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY = new Key<>("ChooseByNamePopup");
  /** The pattern the user typed into the open popup. */
  public static final Key<String> CURRENT_SEARCH_PATTERN = new Key<>("ChooseByNamePopup.CURRENT_SEARCH_PATTERN");

  private final Project myProject;
  private final ChooseByNameModel myModel;
  private PopupPanel myPanel;
  private JDialog myWindow;

  public ChooseByNamePopup() { this(null, null); }

  private ChooseByNamePopup(Project project, ChooseByNameModel model) {
    myProject = project;
    myModel = model;
  }

  public static ChooseByNamePopup createPopup(Project project, ChooseByNameModel model, Object context) { return new ChooseByNamePopup(project, model); }

  /** Shows the popup in a window of its own, closed as a popup is (Escape, a click outside it); the chosen item goes to [callback], and the popup ends with the window. */
  public void invoke(ChooseByNamePopupComponent.Callback callback, ModalityState modalityState, boolean allowMultipleSelection) {
    myProject.putUserData(CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY, this);
    myPanel = new PopupPanel(myProject, myModel);
    myWindow = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), myModel.getPromptText());
    myWindow.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    myWindow.addWindowListener(new WindowAdapter() {
      @Override public void windowClosed(WindowEvent e) { Disposer.dispose(ChooseByNamePopup.this); }
    });
    myPanel.invoke(callback, modalityState, allowMultipleSelection);
    myWindow.getContentPane().add(myPanel.getPanel());
    myWindow.setSize(500, 350);
    myWindow.setLocationRelativeTo(myWindow.getOwner());
    myWindow.setVisible(true);
    AbstractPopup.closeAsPopup(myWindow, () -> myPanel.close(false));
    myPanel.getPreferredFocusedComponent().requestFocusInWindow();
  }

  public JDialog getWindow() { return myWindow; }
  public ChooseByNamePanel getPanel() { return myPanel; }

  @Override public void dispose() {
    if (myProject == null) return;
    if (myProject.getUserData(CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY) == this) myProject.putUserData(CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY, null);
    if (myPanel != null) myPanel.dispose();
  }

  /** The list of a popup: the model answers off the event thread, and only the answer to the pattern still typed is shown. */
  private class PopupPanel extends ChooseByNamePanel {
    PopupPanel(Project project, ChooseByNameModel model) { super(project, model, "", true, null); }

    @Override public void rebuildList() {
      String pattern = myTextField.getText();
      boolean everywhere = myCheckBox.isSelected();
      myProject.putUserData(CURRENT_SEARCH_PATTERN, pattern);
      myListModel.clear();
      if (pattern.isEmpty()) return;
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        List<Object> found = new ArrayList<>();
        for (String name : myModel.getNames(everywhere)) {
          if (name == null || !name.toLowerCase().contains(pattern.toLowerCase())) continue;
          for (Object element : myModel.getElementsByName(name, everywhere, pattern)) found.add(element);
        }
        SwingUtilities.invokeLater(() -> {
          if (!pattern.equals(myTextField.getText()) || everywhere != myCheckBox.isSelected()) return;
          myListModel.clear();
          for (Object element : found) myListModel.addElement(element);
          if (!myListModel.isEmpty()) myList.setSelectedIndex(0);
        });
      });
    }

    @Override protected void close(boolean isOk) {
      super.close(isOk);
      myWindow.dispose();
    }
  }
}
