// Stand-in for the host platform's user name and password pair kept in the password safe.
package com.intellij.credentialStore;

public final class Credentials {
  private final String myUserName;
  private final String myPassword;

  public Credentials(String userName, String password) {
    myUserName = userName;
    myPassword = password;
  }

  public Credentials(String userName, char[] password) { this(userName, password == null ? null : new String(password)); }

  public String getUserName() { return myUserName; }

  public String getPassword() { return myPassword; }

  public String getPasswordAsString() { return myPassword; }
}
