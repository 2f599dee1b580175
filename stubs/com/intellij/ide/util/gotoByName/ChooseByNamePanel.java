// Stand-in for the host platform's goto-by-name list embedded in a panel: a pattern field, a check box and the matching items.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.*;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseByNamePanel implements ChooseByNamePopupComponent, Disposable {
  protected final Project myProject;
  protected final ChooseByNameModel myModel;
  protected final JTextField myTextField;
  protected final JCheckBox myCheckBox;
  protected final DefaultListModel<Object> myListModel = new DefaultListModel<>();
  protected final JList<Object> myList = new JList<>(myListModel);
  private final JPanel myPanel = new JPanel(new BorderLayout());
  private Callback myCallback;

  public ChooseByNamePanel(Project project, ChooseByNameModel model, String initialText, boolean isCheckboxVisible, PsiElement context) {
    myProject = project;
    myModel = model;
    myTextField = new JTextField(initialText == null ? "" : initialText);
    String checkBoxName = model.getCheckBoxName();
    myCheckBox = new JCheckBox(checkBoxName == null ? "" : checkBoxName, model.loadInitialCheckBoxState());
    myCheckBox.setVisible(isCheckboxVisible && checkBoxName != null);
  }

  @Override
  public void invoke(Callback callback, ModalityState modalityState, boolean allowMultipleSelection) {
    initUI(callback, modalityState, allowMultipleSelection);
  }

  protected void initUI(Callback callback, ModalityState modalityState, boolean allowMultipleSelection) {
    myCallback = callback;
    myList.setSelectionMode(allowMultipleSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
    // Rows show the model's full name as plain text, where the platform asks the model for its own
    // cell renderer.
    myList.setCellRenderer(new DefaultListCellRenderer() {
      @Override public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        return super.getListCellRendererComponent(list, myModel.getFullName(value), index, selected, focus);
      }
    });
    JPanel north = new JPanel(new BorderLayout());
    JLabel prompt = new JLabel(myModel.getPromptText());
    north.add(prompt, BorderLayout.NORTH);
    north.add(myTextField, BorderLayout.CENTER);
    north.add(myCheckBox, BorderLayout.EAST);
    myPanel.add(north, BorderLayout.NORTH);
    myPanel.add(new JScrollPane(myList), BorderLayout.CENTER);
    myTextField.getDocument().addDocumentListener(new DocumentListener() {
      @Override public void insertUpdate(DocumentEvent e) { rebuildList(); }
      @Override public void removeUpdate(DocumentEvent e) { rebuildList(); }
      @Override public void changedUpdate(DocumentEvent e) { rebuildList(); }
    });
    myCheckBox.addActionListener(e -> { myModel.saveInitialCheckBoxState(myCheckBox.isSelected()); rebuildList(); });
    myList.addListSelectionListener(e -> chosenElementMightChange());
    myList.addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) { if (e.getClickCount() == 2) choose(); }
    });
    KeyAdapter keys = new KeyAdapter() {
      @Override public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) choose();
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) close(false);
      }
    };
    myTextField.addKeyListener(keys);
    myList.addKeyListener(keys);
    showTextFieldPanel();
    rebuildList();
  }

  /**
   * Fills the list with the model's items whose names contain the typed pattern (case-insensitive): the model answers off the event
   * thread (a model may wait for a backend that answers through it), and only the answer to the pattern still typed is shown.
   */
  public void rebuildList() {
    String pattern = myTextField.getText();
    myProject.putUserData(ChooseByNamePopup.CURRENT_SEARCH_PATTERN, pattern);
    myListModel.clear();
    chosenElementMightChange();
    if (pattern.isEmpty()) return;
    boolean everywhere = myCheckBox.isSelected();
    // An earlier search is not cancelled when the pattern changes: it runs to its end and the
    // check on the event thread drops its answer, where the platform cancels the outdated search.
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      List<Object> found = new ArrayList<>();
      for (String name : myModel.getNames(everywhere)) {
        // Matching is a plain case-insensitive substring test on names, unlike the platform's goto
        // lists, which also match camel-case humps and wildcards.
        if (name == null || !name.toLowerCase().contains(pattern.toLowerCase())) continue;
        found.addAll(Arrays.asList(myModel.getElementsByName(name, everywhere, pattern)));
      }
      SwingUtilities.invokeLater(() -> {
        if (!pattern.equals(myTextField.getText()) || everywhere != myCheckBox.isSelected()) return;
        // Items keep the model's order, without the sorting by match quality that the platform's
        // list applies.
        for (Object element : found) myListModel.addElement(element);
        if (!myListModel.isEmpty()) myList.setSelectedIndex(0);
        chosenElementMightChange();
      });
    });
  }

  private void choose() {
    Object element = getChosenElement();
    if (element == null) return;
    if (myCallback != null) myCallback.elementChosen(element);
    close(true);
  }

  public JPanel getPanel() { return myPanel; }

  public JTextField getPreferredFocusedComponent() { return myTextField; }

  public Object getChosenElement() { return myList.getSelectedValue(); }

  public List<Object> getChosenElements() { return new ArrayList<>(myList.getSelectedValuesList()); }

  protected void showTextFieldPanel() { }

  protected void chosenElementMightChange() { }

  protected void close(boolean isOk) {
    if (myCallback != null) myCallback.onClose();
  }

  @Override public void dispose() { myProject.putUserData(ChooseByNamePopup.CURRENT_SEARCH_PATTERN, null); }
}
