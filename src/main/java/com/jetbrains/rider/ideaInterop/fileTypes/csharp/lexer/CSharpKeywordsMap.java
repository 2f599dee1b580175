/*
 * Maps the exact text of each C# keyword token to its element type, so the lexer can tell a
 * keyword from a plain identifier. The table is filled once, when the class loads, and is only
 * read after that.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.csharp.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.util.text.CharSequenceHashingStrategy;

import gnu.trove.THashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CSharpKeywordsMap {
  @NotNull
  private static THashMap<CharSequence, IElementType> ourKeywordMap;

  static {
    // The case-sensitive CharSequence strategy hashes and compares by content, so a subSequence of
    // any buffer type finds a String key with the same characters.
    ourKeywordMap = new THashMap<CharSequence, IElementType>(
            CharSequenceHashingStrategy.CASE_SENSITIVE);

    for (IElementType keywordType : CSharpTokenType.KEYWORDS.getTypes()) {
      if (keywordType instanceof CSharpKeywordTokenNodeType) {
        // Only keyword types with a text representation are added; if two share one
        // representation, the later entry replaces the earlier.
        ourKeywordMap.put(((CSharpKeywordTokenNodeType) keywordType).getRepresentation(), keywordType);
      }
    }
  }

  @Nullable
  static IElementType findKeyword(@NotNull CharSequence buffer, int tokenStart, int tokenEnd) {
    // Uses the half-open range tokenStart to tokenEnd; the result is null when the range is not a
    // known keyword.
    return ourKeywordMap.get(buffer.subSequence(tokenStart, tokenEnd));
  }
}
