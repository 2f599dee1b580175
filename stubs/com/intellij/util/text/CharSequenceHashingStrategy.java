// Stand-in for the host platform's content-based hashing of character sequences.
package com.intellij.util.text;

import gnu.trove.TObjectHashingStrategy;

public final class CharSequenceHashingStrategy implements TObjectHashingStrategy<CharSequence> {
  public static final CharSequenceHashingStrategy CASE_SENSITIVE = new CharSequenceHashingStrategy(true);
  public static final CharSequenceHashingStrategy CASE_INSENSITIVE = new CharSequenceHashingStrategy(false);
  private final boolean myCaseSensitive;

  private CharSequenceHashingStrategy(boolean caseSensitive) { myCaseSensitive = caseSensitive; }

  private char norm(char c) { return myCaseSensitive ? c : Character.toLowerCase(Character.toUpperCase(c)); }

  public int computeHashCode(CharSequence s) {
    int h = 0;
    for (int i = 0; i < s.length(); i++) h = 31 * h + norm(s.charAt(i));
    return h;
  }

  public boolean equals(CharSequence a, CharSequence b) {
    if (a.length() != b.length()) return false;
    for (int i = 0; i < a.length(); i++) if (norm(a.charAt(i)) != norm(b.charAt(i))) return false;
    return true;
  }
}
