/*
 * Modal dialog that lists candidate iOS codesign keys, lets the user pick one and records whether
 * to offer the choice again. The constructor builds the components before init(), which calls
 * createCenterPanel to attach the list model, speed search and renderer. Callers call show(), then
 * read getChosen(). After the dialog closes, show() writes the inverse of the "Never ask again"
 * box into the shared Xamarin settings model.
 */
package com.jetbrains.rider.run.configurations.xamarin.ios;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.TreeUIHelper;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jetbrains.rider.run.xamarin.android.XamarinSettingsHost;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.Nullable;

public class XamarinIOSSigningKeyDialog extends DialogWrapper {
  private JPanel myPanel;
  private JBList myList;
  private JCheckBox neverAskAgainCheckBox;

  private String[] mySigningKeys;

  /**
   * initComponents must run before init(), because init() calls createCenterPanel, which uses
   * myList and returns myPanel.
   */
  protected XamarinIOSSigningKeyDialog(@Nullable Project project, String[] signingKeys) {
    super(project);
    mySigningKeys = signingKeys;
    initComponents();
    setTitle("Update Codesign Key");

    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    // The model reads the array through the field on every call, so getSize and getElementAt
    // always show the current contents of mySigningKeys. A null array makes getSize throw.
    AbstractListModel model = new AbstractListModel() {
      @Override
      public int getSize() {
        return mySigningKeys.length;
      }

      @Override
      public Object getElementAt(int index) {
        return mySigningKeys[index];
      }
    };
    myList.setModel(model);
    // Typing while the list has focus jumps to a matching key.
    TreeUIHelper.getInstance().installListSpeedSearch(myList);

    // The renderer casts each value to String, which holds because the model only returns elements
    // of a String array.
    myList.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String valueString = (String)value;
        setText(valueString);
        return component;
      }
    });

    return myPanel;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myList;
  }

  /**
   * Returns null when no key is selected, including after the dialog was cancelled.
   */
  public String getChosen() {
    return (String)myList.getSelectedValue();
  }

  @Override
  public void show() {
    // The setting is written after super.show() returns, whatever the exit code, so cancelling
    // still saves the checkbox state. A ticked box stores false, and the key is not suggested
    // again.
    super.show();

    ApplicationManager.getApplication().getComponent(XamarinSettingsHost.class).getModel()
      .getIOSAlwaysSuggestUpdateCodesignKey().set(!neverAskAgainCheckBox.isSelected());
  }

  private void initComponents() {
    myPanel = new JPanel();
    JScrollPane scrollPane1 = new JBScrollPane();
    myList = new JBList();
    JLabel label1 = new JLabel();
    neverAskAgainCheckBox = new JCheckBox();

    //======== myPanel ========
    {
      // One column with three rows: the prompt label in row 0, the scrolling key list in row 1 and
      // the checkbox in row 2.
      myPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));

      //======== scrollPane1 ========
      {
        scrollPane1.setViewportView(myList);
      }
      myPanel.add(scrollPane1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

      //---- label1 ----
      label1.setText("Do you want to update your Codesign Key property with one of the following values?");
      myPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

      //---- neverAskAgainCheckBox ----
      neverAskAgainCheckBox.setText("Never ask again");
      myPanel.add(neverAskAgainCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }
  }

  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
