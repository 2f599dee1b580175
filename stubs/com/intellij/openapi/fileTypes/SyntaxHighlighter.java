// Stand-in for the host platform's syntax highlighter contract: a lexer and colours per token type.
package com.intellij.openapi.fileTypes;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.tree.IElementType;

public interface SyntaxHighlighter {
  Lexer getHighlightingLexer();
  TextAttributesKey[] getTokenHighlights(IElementType tokenType);
}
