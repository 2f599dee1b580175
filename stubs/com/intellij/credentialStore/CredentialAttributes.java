// Stand-in for the host platform's key of a stored secret (service name and optional user name).
package com.intellij.credentialStore;

import java.util.Objects;

public final class CredentialAttributes {
  private final String myServiceName;
  private final String myUserName;

  public CredentialAttributes(String serviceName) { this(serviceName, null); }

  public CredentialAttributes(String serviceName, String userName) {
    myServiceName = serviceName;
    myUserName = userName;
  }

  public String getServiceName() { return myServiceName; }

  public String getUserName() { return myUserName; }

  @Override
  public boolean equals(Object o) {
    return o instanceof CredentialAttributes && Objects.equals(myServiceName, ((CredentialAttributes)o).myServiceName)
           && Objects.equals(myUserName, ((CredentialAttributes)o).myUserName);
  }

  @Override
  public int hashCode() { return Objects.hash(myServiceName, myUserName); }
}
