// Stand-in for the host platform's settings dialog service: the registered pages in a tree, the chosen page beside it.
package com.intellij.ide.actions;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.*;
import com.intellij.openapi.options.ex.ConfigurableWrapper;
import com.intellij.openapi.options.newEditor.SettingsFilter;
import com.intellij.openapi.options.newEditor.SettingsTreeView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShowSettingsUtilImpl extends ShowSettingsUtil {
  private static final Logger LOG = Logger.getInstance(ShowSettingsUtilImpl.class);

  /** One group of the IDE's pages (with [withIdeSettings]) and the project's pages. */
  public static ConfigurableGroup[] getConfigurableGroups(Project project, boolean withIdeSettings) {
    List<Configurable> pages = new ArrayList<>();
    if (withIdeSettings) collect(Configurable.APPLICATION_CONFIGURABLE.getExtensions(), null, pages);
    if (project != null) collect(Configurable.PROJECT_CONFIGURABLE.getExtensions(project), project, pages);
    Configurable[] configurables = pages.toArray(new Configurable[0]);
    return new ConfigurableGroup[]{new ConfigurableGroup() {
      @Override public String getDisplayName() { return project == null ? "IDE Settings" : "Settings"; }
      @Override public Configurable[] getConfigurables() { return configurables; }
    }};
  }

  private static void collect(Object[] extensions, Project project, List<Configurable> pages) {
    for (Object extension : extensions) {
      if (extension instanceof SearchableConfigurable) pages.add((Configurable)extension);
      else if (extension instanceof Configurable) pages.add(new ConfigurableWrapper((Configurable)extension, extension.getClass().getSimpleName(), project));
    }
  }

  public static DialogWrapper getDialog(Project project, ConfigurableGroup[] groups, Configurable toSelect) {
    return new SettingsDialog(project, groups, toSelect);
  }

  @Override public void showSettingsDialog(Project project, ConfigurableGroup... groups) {
    getDialog(project, groups, null).show();
  }

  @Override public void showSettingsDialog(Project project, String nameToSelect) {
    ConfigurableGroup[] groups = getConfigurableGroups(project, true);
    Configurable toSelect = null;
    for (ConfigurableGroup group : groups) {
      for (Configurable page : group.getConfigurables()) if (toSelect == null && nameToSelect.equals(page.getDisplayName())) toSelect = page;
    }
    getDialog(project, groups, toSelect).show();
  }

  @Override public void showSettingsDialog(Project project, Configurable toSelect) {
    getDialog(project, getConfigurableGroups(project, true), toSelect).show();
  }

  /** The dialog: a page's component is created the first time it is chosen; OK applies every created page that changed. */
  public static class SettingsDialog extends DialogWrapper {
    private final SettingsTreeView myTree;
    private final JPanel myPage = new JPanel(new BorderLayout());
    private final Map<Configurable, JComponent> myCreated = new LinkedHashMap<>();

    public SettingsDialog(Project project, ConfigurableGroup[] groups, Configurable toSelect) {
      super(project != null ? project : ProjectManager.getInstance().getDefaultProject());
      myTree = new SettingsTreeView(new SettingsFilter(project), groups);
      myTree.getTree().addTreeSelectionListener(e -> show(myTree.getSelectedConfigurable()));
      setTitle("Settings");
      init();
      if (toSelect != null) myTree.select(toSelect);
    }

    public SettingsTreeView getTreeView() { return myTree; }

    /** Shows a page, creating and resetting its component on first use. */
    public void show(Configurable configurable) {
      myPage.removeAll();
      if (configurable != null) {
        JComponent component = myCreated.computeIfAbsent(configurable, c -> {
          JComponent created = c.createComponent();
          c.reset();
          return created;
        });
        if (component != null) myPage.add(component, BorderLayout.CENTER);
      }
      myPage.revalidate();
      myPage.repaint();
    }

    @Override protected JComponent createCenterPanel() {
      // The dialog holds only the page tree and the page; the platform's settings dialog also has
      // a search field that filters the tree.
      JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, myTree, myPage);
      split.setPreferredSize(new Dimension(900, 600));
      return split;
    }

    @Override protected void doOKAction() {
      for (Configurable page : myCreated.keySet()) {
        try {
          if (page.isModified()) page.apply();
        }
        catch (ConfigurationException e) {
          setErrorText(e.getMessage());
          return;
        }
      }
      super.doOKAction();
    }

    @Override protected void dispose() {
      for (Configurable page : myCreated.keySet()) page.disposeUIResources();
      myCreated.clear();
      super.dispose();
    }
  }
}
