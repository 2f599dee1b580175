// Stand-in for the host platform's plain completion list item.
package com.intellij.codeInsight.lookup;

public class LookupItem<T> extends LookupElement {
  public static final LookupItem[] EMPTY_ARRAY = new LookupItem[0];
  private final T myObject;
  private final String myLookupString;

  public LookupItem(T o, String lookupString) { myObject = o; myLookupString = lookupString; }

  @Override
  public String getLookupString() { return myLookupString; }

  @Override
  public Object getObject() { return myObject; }
}
