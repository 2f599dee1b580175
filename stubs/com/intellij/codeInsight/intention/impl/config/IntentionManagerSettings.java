// Stand-in for the host platform's intention settings: the registered intentions and which are switched off.
package com.intellij.codeInsight.intention.impl.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IntentionManagerSettings {
  private static final IntentionManagerSettings instance = new IntentionManagerSettings();
  private final List<IntentionActionMetaData> metaData = new ArrayList<>();
  private final Set<String> disabled = new HashSet<>();

  public static IntentionManagerSettings getInstance() { return instance; }

  public synchronized List<IntentionActionMetaData> getMetaData() { return new ArrayList<>(metaData); }
  public synchronized void registerIntentionMetaData(IntentionActionMetaData data) { metaData.add(data); }
  public synchronized boolean isEnabled(IntentionActionMetaData data) { return !disabled.contains(data.getFamily()); }

  public synchronized void setEnabled(IntentionActionMetaData data, boolean enabled) {
    if (enabled) disabled.remove(data.getFamily()); else disabled.add(data.getFamily());
  }
}
