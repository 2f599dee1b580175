// Stand-in for the host platform's data manager: a component's data comes from it and its parents that provide data, else from the registered data rules.
package com.intellij.ide;

import javax.swing.SwingUtilities;

import com.intellij.ide.impl.dataRules.GetDataRule;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.AsyncResult;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.KeyedLazyInstanceEP;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;

public class DataManager {
  private static final DataManager ourInstance = new DataManager();
  private static final String PROVIDER = "DataManager.provider";
  private static final String GET_DATA_RULE = "com.intellij.getDataRule";
  /** Where no component has the data: the application's fallback (the open project, for instance). */
  private static volatile DataProvider ourFallback;

  public static DataManager getInstance() { return ourInstance; }

  public static void setFallbackProvider(DataProvider provider) { ourFallback = provider; }

  public static void registerDataProvider(JComponent component, DataProvider provider) { component.putClientProperty(PROVIDER, provider); }

  public static void removeDataProvider(JComponent component) { component.putClientProperty(PROVIDER, null); }

  public DataContext getDataContext(Component component) {
    // Contexts made here are not UserDataHolder, so saveInDataContext and loadFromDataContext do
    // nothing with them, while the platform's contexts keep such data.
    return new DataContext() {
      public Object getData(String dataId) {
        if (PlatformDataKeys.CONTEXT_COMPONENT.is(dataId) && component != null) return component;
        for (Component c = component; c != null; c = c.getParent()) {
          DataProvider provider = c instanceof DataProvider ? (DataProvider)c
                                  : c instanceof JComponent ? (DataProvider)((JComponent)c).getClientProperty(PROVIDER) : null;
          Object data = provider == null ? null : provider.getData(dataId);
          if (data != null) return data;
        }
        GetDataRule rule = getDataRule(dataId);
        Object derived = rule == null ? null : rule.getData(this::getData);
        if (derived != null) return derived;
        DataProvider fallback = ourFallback;
        return fallback == null ? null : fallback.getData(dataId);
      }
    };
  }

  /** The registered rule (extension "getDataRule") that derives the data of the given key, or null. */
  private static GetDataRule getDataRule(String dataId) {
    if (ApplicationManager.getApplication() == null || !Extensions.getRootArea().hasExtensionPoint(GET_DATA_RULE)) return null;
    for (Object ep : Extensions.getExtensions(GET_DATA_RULE)) {
      @SuppressWarnings("unchecked") KeyedLazyInstanceEP<GetDataRule> rule = (KeyedLazyInstanceEP<GetDataRule>)ep;
      if (dataId.equals(rule.getKey())) return rule.getInstance();
    }
    return null;
  }

  /** The data context of the deepest component at a point of the given one. */
  public DataContext getDataContext(Component component, int x, int y) {
    Component deepest = component instanceof java.awt.Container ? SwingUtilities.getDeepestComponentAt(component, x, y) : null;
    return getDataContext(deepest != null ? deepest : component);
  }

  public DataContext getDataContext() {
    return getDataContext(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
  }

  /**
   * The result here is done at once from the current focus owner, while the platform may complete
   * it only after pending focus changes.
   */
  public AsyncResult<DataContext> getDataContextFromFocus() { return AsyncResult.done(getDataContext()); }

  public <T> void saveInDataContext(DataContext dataContext, Key<T> dataKey, T data) {
    if (dataContext instanceof UserDataHolder) ((UserDataHolder)dataContext).putUserData(dataKey, data);
  }

  public <T> T loadFromDataContext(DataContext dataContext, Key<T> dataKey) {
    return dataContext instanceof UserDataHolder ? ((UserDataHolder)dataContext).getUserData(dataKey) : null;
  }
}
