// Stand-in for the host platform's intention settings: the registered intentions and which are switched off (kept in the config folder's intentionSettings.xml).
package com.intellij.codeInsight.intention.impl.config;

import com.intellij.codeInsight.intention.IntentionActionBean;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.extensions.Extensions;
import org.jdom.Element;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@State(name = "IntentionManagerSettings", storages = @Storage("intentionSettings.xml"))
public class IntentionManagerSettings implements PersistentStateComponent<Element> {
  private static final IntentionManagerSettings instance = new IntentionManagerSettings();
  private final List<IntentionActionMetaData> metaData = new ArrayList<>();
  private final Set<String> disabled = new HashSet<>();
  /** Each intention of the extension point is described once, as the host registers it once. */
  private final Map<IntentionActionBean, IntentionActionMetaData> extensionMetaData = new IdentityHashMap<>();

  /** The application's service; without an application, one kept while the program runs. */
  public static IntentionManagerSettings getInstance() {
    IntentionManagerSettings service = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(IntentionManagerSettings.class);
    return service != null ? service : instance;
  }

  /** The families of the switched-off intentions. */
  public synchronized Element getState() {
    Element state = new Element("state");
    for (String family : new TreeSet<>(disabled)) state.addContent(new Element("ignoreAction").setText(family));
    return state;
  }

  public synchronized void loadState(Element state) {
    disabled.clear();
    for (Object o : state.getChildren("ignoreAction")) disabled.add(((Element)o).getText());
  }

  public static final String EP_NAME = "com.intellij.intentionAction";

  /** The intentions registered here and those of the intentionAction extension point. */
  public synchronized List<IntentionActionMetaData> getMetaData() {
    List<IntentionActionMetaData> result = new ArrayList<>(metaData);
    if (!Extensions.getRootArea().hasExtensionPoint(EP_NAME)) return result;
    for (Object o : Extensions.getExtensions(EP_NAME)) {
      IntentionActionBean bean = (IntentionActionBean)o;
      IntentionActionMetaData data = extensionMetaData.get(bean);
      if (data == null) {
        try { data = new IntentionActionMetaData(bean.instantiate().getFamilyName(), bean.category.split("/")); }
        catch (ClassNotFoundException e) { throw new IllegalStateException("cannot load intention " + bean.className, e); }
        extensionMetaData.put(bean, data);
      }
      result.add(data);
    }
    return result;
  }
  public synchronized void registerIntentionMetaData(IntentionActionMetaData data) { metaData.add(data); }
  public synchronized boolean isEnabled(IntentionActionMetaData data) { return !disabled.contains(data.getFamily()); }

  public synchronized void setEnabled(IntentionActionMetaData data, boolean enabled) {
    if (enabled) disabled.remove(data.getFamily()); else disabled.add(data.getFamily());
  }
}
