// Stand-in for the host platform's usage view: a tree of usages under the groups of the active grouping rules.
package com.intellij.usages.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.usages.*;
import com.intellij.usages.rules.MergeableUsage;
import com.intellij.usages.rules.UsageFilteringRuleProvider;
import com.intellij.usages.rules.UsageGroupingRule;
import com.intellij.usages.rules.UsageGroupingRuleProvider;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import java.awt.*;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.*;

public class UsageViewImpl implements UsageView {
  private final Project myProject;
  private final UsageViewPresentation myPresentation;
  private final UsageTarget[] myTargets;
  private final Set<Usage> myUsages = new LinkedHashSet<>();
  private final Set<Usage> myExcluded = new LinkedHashSet<>();
  private final DefaultMutableTreeNode myRoot = new DefaultMutableTreeNode();
  private final JTree myTree = new JTree(new DefaultTreeModel(myRoot));
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private volatile boolean mySearchInProgress;
  private Runnable myReRunActivity;

  public UsageViewImpl(Project project, UsageViewPresentation presentation, UsageTarget[] targets, Factory<UsageSearcher> usageSearcherFactory) {
    myProject = project;
    myPresentation = presentation;
    myTargets = targets;
    myTree.setRootVisible(false);
    myTree.setCellRenderer(new DefaultTreeCellRenderer() {
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean focus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focus);
        Object o = ((DefaultMutableTreeNode)value).getUserObject();
        if (o instanceof UsageGroup) { setText(((UsageGroup)o).getText(UsageViewImpl.this)); setIcon(((UsageGroup)o).getIcon(expanded)); }
        else if (o instanceof Usage) { setText(((Usage)o).getPresentation().getPlainText()); setIcon(((Usage)o).getPresentation().getIcon()); }
        // an excluded usage shows greyed
        setEnabled(!myExcluded.contains(o));
        return this;
      }
    });
    // the groups show with their handles; Delete excludes the chosen usages (those under a chosen group too), Insert includes them again
    myTree.setShowsRootHandles(true);
    myTree.registerKeyboardAction(e -> excludeUsages(getSelectedUsages().toArray(new Usage[0])), KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
    myTree.registerKeyboardAction(e -> includeUsages(getSelectedUsages().toArray(new Usage[0])), KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), JComponent.WHEN_FOCUSED);
    // the chosen usage or group is the tree's navigatable: a double click or Enter opens it
    com.intellij.ide.DataManager.registerDataProvider(myTree, dataId -> com.intellij.openapi.actionSystem.CommonDataKeys.NAVIGATABLE.is(dataId) ? selectedNavigatable() : null);
    com.intellij.util.EditSourceOnDoubleClickHandler.install(myTree);
    com.intellij.util.EditSourceOnEnterKeyHandler.install(myTree);
    JPanel center = new JPanel(new BorderLayout());
    center.add(new JPanel(), BorderLayout.EAST);
    center.add(new JScrollPane(myTree), BorderLayout.CENTER);
    myComponent.add(center, BorderLayout.CENTER);
    if (project != null) project.getMessageBus().connect(this).subscribe(UsageFilteringRuleProvider.RULES_CHANGED, (Runnable)this::rebuild);
    // The search runs to completion here, on the caller's thread, before the constructor returns;
    // in the platform the search runs in the background and is not started by this constructor.
    if (usageSearcherFactory != null) {
      UsageSearcher searcher = usageSearcherFactory.create();
      if (searcher != null) {
        mySearchInProgress = true;
        searcher.generate(usage -> { appendUsage(usage); return true; });
        mySearchInProgress = false;
      }
    }
  }

  /** The actions of this view's toolbar: the grouping toggles of every grouping rule provider. */
  protected AnAction[] createActions() {
    List<AnAction> actions = new ArrayList<>();
    for (UsageGroupingRuleProvider provider : UsageGroupingRuleProvider.EP_NAME.getExtensions()) actions.addAll(Arrays.asList(provider.createGroupingActions(this)));
    return actions.toArray(AnAction.EMPTY_ARRAY);
  }

  public Project getProject() { return myProject; }
  public UsageTarget[] getTargets() { return myTargets; }
  public JTree getTree() { return myTree; }
  public DefaultMutableTreeNode getRoot() { return myRoot; }

  /** Usages on one line merge into the first one there, unless duplicated lines are shown. */
  public void appendUsage(Usage usage) {
    if (UsageViewSettings.getInstance().isFilterDuplicatedLine() && usage instanceof MergeableUsage) {
      for (Usage u : myUsages) if (u instanceof MergeableUsage && ((MergeableUsage)u).merge((MergeableUsage)usage)) return;
    }
    if (myUsages.add(usage)) addToTree(usage, activeRules());
    ((DefaultTreeModel)myTree.getModel()).nodeStructureChanged(myRoot);
    expandAll();
  }

  private List<UsageGroupingRule> activeRules() {
    List<UsageGroupingRule> rules = new ArrayList<>();
    for (UsageGroupingRuleProvider provider : UsageGroupingRuleProvider.EP_NAME.getExtensions()) rules.addAll(Arrays.asList(provider.getActiveRules(myProject)));
    return rules;
  }

  private void addToTree(Usage usage, List<UsageGroupingRule> rules) {
    DefaultMutableTreeNode node = myRoot;
    for (UsageGroupingRule rule : rules) {
      for (UsageGroup group : rule.getParentGroupsFor(usage, myTargets)) {
        if (group == null) continue;
        DefaultMutableTreeNode child = null;
        for (int i = 0; i < node.getChildCount() && child == null; i++) {
          DefaultMutableTreeNode c = (DefaultMutableTreeNode)node.getChildAt(i);
          if (group.equals(c.getUserObject())) child = c;
        }
        if (child == null) node.add(child = new DefaultMutableTreeNode(group));
        node = child;
      }
    }
    node.add(new DefaultMutableTreeNode(usage, false));
  }

  /** Groups every usage again under the rules active now. */
  public void rebuild() {
    myRoot.removeAllChildren();
    List<UsageGroupingRule> rules = activeRules();
    for (Usage usage : myUsages) {
      if (usage instanceof MergeableUsage) ((MergeableUsage)usage).reset();
      addToTree(usage, rules);
    }
    ((DefaultTreeModel)myTree.getModel()).nodeStructureChanged(myRoot);
    expandAll();
  }

  /** The chosen usage or group. */
  private com.intellij.pom.Navigatable selectedNavigatable() {
    Object node = myTree.getLastSelectedPathComponent();
    Object value = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : null;
    return value instanceof Usage || value instanceof UsageGroup ? (com.intellij.pom.Navigatable)value : null;
  }

  public void expandAll() {
    for (int i = 0; i < myTree.getRowCount(); i++) myTree.expandRow(i);
  }

  public void removeUsage(Usage usage) { removeUsagesBulk(Collections.singletonList(usage)); }
  public void removeUsagesBulk(Collection<Usage> usages) { if (myUsages.removeAll(usages)) rebuild(); }
  public void includeUsages(Usage[] usages) { myExcluded.removeAll(Arrays.asList(usages)); myTree.repaint(); }
  public void excludeUsages(Usage[] usages) { myExcluded.addAll(Arrays.asList(usages)); myTree.repaint(); }
  /**
   * Does nothing here; the platform's view selects the given usages' nodes in its tree.
   */
  public void selectUsages(Usage[] usages) { }
  /**
   * dispose is empty in this stub, so close leaves the view in place; the platform's close also
   * shuts the view's tab.
   */
  public void close() { dispose(); }
  public boolean isSearchInProgress() { return mySearchInProgress; }
  public void setSearchInProgress(boolean searchInProgress) { mySearchInProgress = searchInProgress; }
  public void addButtonToLowerPane(Runnable runnable, String text) { addButtonToLowerPane(runnable, text, '\0'); }
  /**
   * The mnemonic is ignored, and each new button takes the south slot of the border layout, so
   * only the last button added shows; the platform's view lays out every added button in its lower
   * pane.
   */
  public void addButtonToLowerPane(Runnable runnable, String text, char mnemonic) {
    JButton button = new JButton(text);
    button.addActionListener(e -> runnable.run());
    myComponent.add(button, BorderLayout.SOUTH);
  }
  public void addButtonToLowerPane(Action action) { myComponent.add(new JButton(action), BorderLayout.SOUTH); }
  public void setAdditionalComponent(JComponent component) { if (component != null) myComponent.add(component, BorderLayout.NORTH); }
  /**
   * Runs the runnable straight from a button; the platform's view first checks the usages,
   * read-only files among them when asked, and shows cannotMakeString instead of running when they
   * can't be processed.
   */
  public void addPerformOperationAction(Runnable processRunnable, String commandName, String cannotMakeString, String shortDescription) {
    addButtonToLowerPane(processRunnable, shortDescription);
  }
  public void addPerformOperationAction(Runnable processRunnable, String commandName, String cannotMakeString, String shortDescription, boolean checkReadOnlyStatus) {
    addButtonToLowerPane(processRunnable, shortDescription);
  }
  public UsageViewPresentation getPresentation() { return myPresentation; }
  public Set<Usage> getExcludedUsages() { return myExcluded; }
  /** The usages of the chosen rows, and those under a chosen group. */
  public Set<Usage> getSelectedUsages() {
    Set<Usage> usages = new LinkedHashSet<>();
    for (javax.swing.tree.TreePath path : Optional.ofNullable(myTree.getSelectionPaths()).orElse(new javax.swing.tree.TreePath[0])) {
      for (Enumeration<?> nodes = ((DefaultMutableTreeNode)path.getLastPathComponent()).preorderEnumeration(); nodes.hasMoreElements(); ) {
        Object o = ((DefaultMutableTreeNode)nodes.nextElement()).getUserObject();
        if (o instanceof Usage) usages.add((Usage)o);
      }
    }
    return usages;
  }
  public Set<Usage> getUsages() { return myUsages; }
  /**
   * Insertion order here; the platform's view sorts the usages.
   */
  public List<Usage> getSortedUsages() { return new ArrayList<>(myUsages); }
  public JComponent getComponent() { return myComponent; }
  public int getUsagesCount() { return myUsages.size(); }
  public void setReRunActivity(Runnable runnable) { myReRunActivity = runnable; }
  public void dispose() { }
}
