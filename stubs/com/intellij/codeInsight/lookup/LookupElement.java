// Stand-in for the host platform's completion list item.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.openapi.util.UserDataHolderBase;

public abstract class LookupElement extends UserDataHolderBase {
  public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];

  public abstract String getLookupString();

  public Object getObject() { return this; }

  public boolean isValid() { return true; }

  /** Called after the item's text is inserted. */
  public void handleInsert(InsertionContext context) { }

  public String toString() { return getLookupString(); }
}
