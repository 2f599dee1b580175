// Stand-in for the host platform's set of element types.
package com.intellij.psi.tree;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new IElementType[0]);
  private final Set<IElementType> types;

  private TokenSet(IElementType[] types) { this.types = new LinkedHashSet<>(Arrays.asList(types)); }

  public static TokenSet create(IElementType... types) { return new TokenSet(types); }
  public boolean contains(IElementType t) { return types.contains(t); }
  /**
   * Given order here; the platform returns types in index order.
   */
  public IElementType[] getTypes() { return types.toArray(new IElementType[0]); }
}
