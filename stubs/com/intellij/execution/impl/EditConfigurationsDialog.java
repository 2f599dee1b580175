// Stand-in for the host platform's Run/Debug Configurations dialog: lists the project's configurations, adds one of a registered type,
// edits each in its own settings editor and chooses the one the Run and Debug actions start.
package com.intellij.execution.impl;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.*;

public class EditConfigurationsDialog extends DialogWrapper {
  private final RunManager myManager;
  private final DefaultListModel<RunnerAndConfigurationSettings> myModel = new DefaultListModel<>();
  private final JList<RunnerAndConfigurationSettings> myList = new JList<>(myModel);
  private final Map<RunnerAndConfigurationSettings, SettingsEditor<RunConfiguration>> myEditors = new LinkedHashMap<>();
  private final Map<RunnerAndConfigurationSettings, String> myNames = new LinkedHashMap<>();
  private final List<RunnerAndConfigurationSettings> myAdded = new ArrayList<>();
  private final JTextField myName = new JTextField();
  private final JPanel myEditorPanel = new JPanel(new BorderLayout());
  private RunnerAndConfigurationSettings myShown;

  public EditConfigurationsDialog(Project project) {
    super(project);
    myManager = RunManager.getInstance(project);
    setTitle("Run/Debug Configurations");
    for (RunnerAndConfigurationSettings settings : myManager.getAllSettings()) myModel.addElement(settings);
    myList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myList.setCellRenderer(new DefaultListCellRenderer() {
      @Override public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        RunnerAndConfigurationSettings settings = (RunnerAndConfigurationSettings)value;
        return super.getListCellRendererComponent(list, nameOf(settings) + " (" + settings.getType().getDisplayName() + ")", index, selected, focus);
      }
    });
    myList.addListSelectionListener(e -> { if (!e.getValueIsAdjusting()) show(myList.getSelectedValue()); });
    init();
    myList.setSelectedValue(myManager.getSelectedConfiguration(), true);
  }

  private String nameOf(RunnerAndConfigurationSettings settings) { return myNames.getOrDefault(settings, settings.getName()); }

  @Override
  protected JComponent createCenterPanel() {
    // Only adding is offered here; the platform's dialog also removes, copies and reorders
    // configurations and edits their templates.
    JButton add = new JButton("Add New Configuration");
    add.addActionListener(e -> {
      JPopupMenu types = new JPopupMenu();
      for (ConfigurationType type : ConfigurationType.CONFIGURATION_TYPE_EP.getExtensions()) {
        for (ConfigurationFactory factory : type.getConfigurationFactories()) {
          String text = type.getConfigurationFactories().length == 1 ? type.getDisplayName() : type.getDisplayName() + ": " + factory.getName();
          types.add(new JMenuItem(new AbstractAction(text, factory.getIcon()) {
            @Override public void actionPerformed(java.awt.event.ActionEvent event) { add(factory); }
          }));
        }
      }
      types.show(add, 0, add.getHeight());
    });
    JPanel left = new JPanel(new BorderLayout());
    left.add(add, BorderLayout.NORTH);
    left.add(new JScrollPane(myList), BorderLayout.CENTER);
    myName.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
      private void changed() { if (myShown != null) { myNames.put(myShown, myName.getText()); myList.repaint(); } }
      @Override public void insertUpdate(javax.swing.event.DocumentEvent e) { changed(); }
      @Override public void removeUpdate(javax.swing.event.DocumentEvent e) { changed(); }
      @Override public void changedUpdate(javax.swing.event.DocumentEvent e) { changed(); }
    });
    JPanel name = new JPanel(new BorderLayout(6, 0));
    JLabel label = new JLabel("Name:");
    label.setLabelFor(myName);
    name.add(label, BorderLayout.WEST);
    name.add(myName, BorderLayout.CENTER);
    JPanel right = new JPanel(new BorderLayout(0, 6));
    right.add(name, BorderLayout.NORTH);
    right.add(new JScrollPane(myEditorPanel), BorderLayout.CENTER);
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
    split.setDividerLocation(240);
    split.setPreferredSize(new Dimension(820, 480));
    return split;
  }

  /** A new configuration of the factory, listed and chosen; it joins the project's on OK. */
  private void add(ConfigurationFactory factory) {
    RunnerAndConfigurationSettings settings = myManager.createConfiguration("Unnamed", factory);
    myAdded.add(settings);
    myModel.addElement(settings);
    myList.setSelectedValue(settings, true);
  }

  @SuppressWarnings("unchecked")
  private void show(RunnerAndConfigurationSettings settings) {
    myShown = null;
    myEditorPanel.removeAll();
    if (settings != null) {
      SettingsEditor<RunConfiguration> editor = myEditors.computeIfAbsent(settings, s -> {
        SettingsEditor<RunConfiguration> made = (SettingsEditor<RunConfiguration>)s.getConfiguration().getConfigurationEditor();
        made.resetFrom(s.getConfiguration());
        return made;
      });
      myEditorPanel.add(editor.getComponent(), BorderLayout.CENTER);
      myName.setText(nameOf(settings));
      myShown = settings;
    }
    myEditorPanel.revalidate();
    myEditorPanel.repaint();
  }

  /** Applies each opened editor to its configuration (a failure is shown and keeps the dialog open), adds the new ones and chooses the selected one. */
  @Override
  protected void doOKAction() {
    for (Map.Entry<RunnerAndConfigurationSettings, SettingsEditor<RunConfiguration>> e : myEditors.entrySet()) {
      try {
        e.getValue().applyTo(e.getKey().getConfiguration());
      }
      catch (ConfigurationException ex) {
        myList.setSelectedValue(e.getKey(), true);
        setErrorText(ex.getMessage());
        return;
      }
    }
    myNames.forEach(RunnerAndConfigurationSettings::setName);
    // New entries are always added unshared here, while the platform's dialog lets each one be
    // stored as a project file.
    for (RunnerAndConfigurationSettings settings : myAdded) myManager.addConfiguration(settings, false);
    if (myList.getSelectedValue() != null) myManager.setSelectedConfiguration(myList.getSelectedValue());
    super.doOKAction();
  }

  @Override
  protected void dispose() {
    for (SettingsEditor<RunConfiguration> editor : myEditors.values()) Disposer.dispose(editor);
    super.dispose();
  }
}
