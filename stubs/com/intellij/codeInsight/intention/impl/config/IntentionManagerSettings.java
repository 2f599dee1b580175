// Stand-in for the host platform's intention settings: the registered intentions and which are switched off.
package com.intellij.codeInsight.intention.impl.config;

import com.intellij.codeInsight.intention.IntentionActionBean;
import com.intellij.openapi.extensions.Extensions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IntentionManagerSettings {
  private static final IntentionManagerSettings instance = new IntentionManagerSettings();
  private final List<IntentionActionMetaData> metaData = new ArrayList<>();
  private final Set<String> disabled = new HashSet<>();

  public static IntentionManagerSettings getInstance() { return instance; }

  public static final String EP_NAME = "com.intellij.intentionAction";

  /** The intentions registered here and those of the intentionAction extension point. */
  public synchronized List<IntentionActionMetaData> getMetaData() {
    List<IntentionActionMetaData> result = new ArrayList<>(metaData);
    if (!Extensions.getRootArea().hasExtensionPoint(EP_NAME)) return result;
    for (Object o : Extensions.getExtensions(EP_NAME)) {
      IntentionActionBean bean = (IntentionActionBean)o;
      try { result.add(new IntentionActionMetaData(bean.instantiate().getFamilyName(), bean.category.split("/"))); }
      catch (ClassNotFoundException e) { throw new IllegalStateException("cannot load intention " + bean.className, e); }
    }
    return result;
  }
  public synchronized void registerIntentionMetaData(IntentionActionMetaData data) { metaData.add(data); }
  public synchronized boolean isEnabled(IntentionActionMetaData data) { return !disabled.contains(data.getFamily()); }

  public synchronized void setEnabled(IntentionActionMetaData data, boolean enabled) {
    if (enabled) disabled.remove(data.getFamily()); else disabled.add(data.getFamily());
  }
}
