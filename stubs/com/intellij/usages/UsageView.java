// Stand-in for the host platform's usage view: the component that lists usages, grouped.
package com.intellij.usages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.usageView.UsageInfo;

import javax.swing.Action;
import javax.swing.JComponent;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface UsageView extends Disposable {
  DataKey<List<UsageInfo>> USAGE_INFO_LIST_KEY = DataKey.create("UsageInfo.List");

  void appendUsage(Usage usage);
  void removeUsage(Usage usage);
  void removeUsagesBulk(Collection<Usage> usages);
  void includeUsages(Usage[] usages);
  void excludeUsages(Usage[] usages);
  void selectUsages(Usage[] usages);
  void close();
  boolean isSearchInProgress();
  void addButtonToLowerPane(Runnable runnable, String text);
  void addButtonToLowerPane(Runnable runnable, String text, char mnemonic);
  void addButtonToLowerPane(Action action);
  void setAdditionalComponent(JComponent component);
  void addPerformOperationAction(Runnable processRunnable, String commandName, String cannotMakeString, String shortDescription);
  void addPerformOperationAction(Runnable processRunnable, String commandName, String cannotMakeString, String shortDescription, boolean checkReadOnlyStatus);
  UsageViewPresentation getPresentation();
  Set<Usage> getExcludedUsages();
  Set<Usage> getSelectedUsages();
  Set<Usage> getUsages();
  List<Usage> getSortedUsages();
  JComponent getComponent();
  int getUsagesCount();
  void setReRunActivity(Runnable runnable);
}
