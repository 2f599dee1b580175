// Stand-in for the host platform's lookup element wrapper.
package com.intellij.codeInsight.lookup;

public abstract class LookupElementDecorator<T extends LookupElement> extends LookupElement {
  private final T myDelegate;

  /**
   * isValid stays true here, while the platform asks the delegate.
   */
  protected LookupElementDecorator(T delegate) { myDelegate = delegate; }

  public T getDelegate() { return myDelegate; }
  public String getLookupString() { return myDelegate.getLookupString(); }
  public Object getObject() { return myDelegate.getObject(); }
  public void handleInsert(com.intellij.codeInsight.completion.InsertionContext context) { myDelegate.handleInsert(context); }
}
