// Stand-in for the host platform's syntax element type.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import java.util.ArrayList;
import java.util.List;

public class IElementType {
  private static final List<IElementType> registry = new ArrayList<>();
  private final String debugName;
  private final Language language;
  private final short index;

  public IElementType(String debugName, Language language) {
    this.debugName = debugName;
    this.language = language == null ? Language.ANY : language;
    synchronized (registry) {
      // Past 32767 types this wraps here; the platform reports an error.
      index = (short)registry.size();
      registry.add(this);
    }
  }

  public Language getLanguage() { return language; }
  public final short getIndex() { return index; }
  public String getDebugName() { return debugName; }
  public String toString() { return debugName; }
}
