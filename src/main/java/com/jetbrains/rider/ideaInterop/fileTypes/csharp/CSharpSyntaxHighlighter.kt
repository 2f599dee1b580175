/*
 * Maps C# lexer token types to editor text attributes for syntax highlighting. One map is built
 * once in the companion object. It joins fixed entries for literals, comments and punctuation with
 * entries generated from the keyword, preprocessor keyword and string token sets.
 * getTokenHighlights looks up each token produced by CSharpLexer in that map.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.csharp

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.psi.tree.IElementType
import com.jetbrains.rider.ideaInterop.RiderTextAttributeKeys
import com.jetbrains.rider.ideaInterop.fileTypes.csharp.lexer.CSharpLexer
import com.jetbrains.rider.ideaInterop.fileTypes.csharp.lexer.CSharpTokenType

class CSharpSyntaxHighlighter : SyntaxHighlighterBase() {
  companion object {

    /**
     * Every token in each of these sets gets the same key, so adding a token to a set is enough to
     * colour it.
     */
    private val keywords: List<Pair<IElementType, TextAttributesKey>> =
      CSharpTokenType.KEYWORDS.types.map { Pair(it, RiderTextAttributeKeys.KEYWORD) }

    private val ppKeywords: List<Pair<IElementType, TextAttributesKey>> =
      CSharpTokenType.PP_KEYWORDS.types.map { Pair(it, RiderTextAttributeKeys.KEYWORD) }

    private val strings: List<Pair<IElementType, TextAttributesKey>> =
      CSharpTokenType.STRINGS.types.map { Pair(it, RiderTextAttributeKeys.STRING) }

    private val ourKeys: Map<IElementType, TextAttributesKey> = run {
        // Preprocessor commas and parentheses share the punctuation colours of their ordinary
        // counterparts.
        val result = mutableMapOf<IElementType, TextAttributesKey>(
            CSharpTokenType.CHARACTER_LITERAL to RiderTextAttributeKeys.STRING,
            CSharpTokenType.FLOAT_LITERAL to RiderTextAttributeKeys.NUMBER,
            CSharpTokenType.INTEGER_LITERAL to RiderTextAttributeKeys.NUMBER,
            CSharpTokenType.C_STYLE_COMMENT to RiderTextAttributeKeys.BLOCK_COMMENT,
            CSharpTokenType.END_OF_LINE_COMMENT to RiderTextAttributeKeys.COMMENT,

            CSharpTokenType.DOT to DefaultLanguageHighlighterColors.DOT,
            CSharpTokenType.SEMICOLON to DefaultLanguageHighlighterColors.SEMICOLON,
            CSharpTokenType.COMMA to DefaultLanguageHighlighterColors.COMMA,

            CSharpTokenType.PP_COMMA to DefaultLanguageHighlighterColors.COMMA,

            CSharpTokenType.LPARENTH to DefaultLanguageHighlighterColors.PARENTHESES,
            CSharpTokenType.RPARENTH to DefaultLanguageHighlighterColors.PARENTHESES,

            CSharpTokenType.PP_LPAR to DefaultLanguageHighlighterColors.PARENTHESES,
            CSharpTokenType.PP_RPAR to DefaultLanguageHighlighterColors.PARENTHESES,

            CSharpTokenType.LBRACE to DefaultLanguageHighlighterColors.BRACES,
            CSharpTokenType.RBRACE to DefaultLanguageHighlighterColors.BRACES,

            CSharpTokenType.LBRACKET to DefaultLanguageHighlighterColors.BRACKETS,
            CSharpTokenType.RBRACKET to DefaultLanguageHighlighterColors.BRACKETS)

        // The generated entries are written after the fixed ones, so a token found in both keeps
        // the generated key. map is used here only for its side effect.
        keywords.map { result[it.first] = it.second }
        ppKeywords.map { result[it.first] = it.second }
        strings.map { result[it.first] = it.second }

        result
      }
  }

  /**
   * A new lexer is returned on each call, so highlighting passes share no lexer state.
   */
  override fun getHighlightingLexer() = CSharpLexer()

  /**
   * A token absent from the map gives null, which pack turns into an empty array, so the token
   * gets no colour.
   */
  override fun getTokenHighlights(tokenType: IElementType): Array<TextAttributesKey> = pack(ourKeys[tokenType])
}
