// Stand-in for the host platform's password safe: secrets are kept in memory for the session only.
package com.intellij.ide.passwordSafe;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.application.ApplicationManager;

import java.util.concurrent.ConcurrentHashMap;

public class PasswordSafe {
  private static final PasswordSafe ourDefault = new PasswordSafe();
  private final ConcurrentHashMap<String, Credentials> myStore = new ConcurrentHashMap<>();

  public static PasswordSafe getInstance() {
    PasswordSafe safe = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(PasswordSafe.class);
    return safe != null ? safe : ourDefault;
  }

  public Credentials get(CredentialAttributes attributes) { return myStore.get(attributes.getServiceName()); }

  public void set(CredentialAttributes attributes, Credentials credentials) { set(attributes, credentials, false); }

  /**
   * memoryOnly is ignored, so every entry stays in this map for the session only, unlike the
   * platform's safe, which writes entries to its persistent store unless memoryOnly is set.
   */
  public void set(CredentialAttributes attributes, Credentials credentials, boolean memoryOnly) {
    if (credentials == null) myStore.remove(attributes.getServiceName());
    else myStore.put(attributes.getServiceName(), credentials);
  }
}
