// Stand-in for the licence server client's source of the installation name and alias.
package com.jetbrains.ls.lookup;

public abstract class NameProvider {
  public abstract String readName();

  public abstract String getAlias();
}
