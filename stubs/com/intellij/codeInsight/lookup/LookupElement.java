// Stand-in for the host platform's completion list item.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.util.UserDataHolderBase;

public abstract class LookupElement extends UserDataHolderBase {
  public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];

  public abstract String getLookupString();

  public Object getObject() { return this; }

  public boolean isValid() { return true; }

  public String toString() { return getLookupString(); }
}
