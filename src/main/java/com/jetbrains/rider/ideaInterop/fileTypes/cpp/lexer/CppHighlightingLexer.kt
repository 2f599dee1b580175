/*
 * A C++ lexer for highlighting: white space, comments, preprocessor lines, string and character
 * literals, identifiers, numbers, braces and other punctuation, so that braces inside comments and
 * literals are not taken for block braces.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.cpp.lexer

import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.jetbrains.rider.ideaInterop.fileTypes.HighlightingLexerBase

class CppHighlightingLexer : HighlightingLexerBase() {
    override fun advance() {
        tokenStart = tokenEnd
        if (tokenStart >= end) { tokenType = null; return }
        val c = buffer[tokenStart]
        var i = tokenStart + 1
        tokenType = when {
            c.isWhitespace() -> { while (i < end && buffer[i].isWhitespace()) i++; TokenType.WHITE_SPACE }
            c == '/' && at(i, '/') -> { i = lineEnd(i); CppTokenTypes.LINE_COMMENT }
            c == '/' && at(i, '*') -> { val found = buffer.subSequence(0, end).indexOf("*/", i + 1); i = if (found < 0) end else found + 2; CppTokenTypes.BLOCK_COMMENT }
            c == '#' -> { i = lineEnd(i); CppTokenTypes.DIRECTIVE }
            c == '"' -> { i = quotedEnd(i, '"'); CppTokenTypes.STRING_LITERAL }
            c == '\'' -> { i = quotedEnd(i, '\''); CppTokenTypes.CHARACTER_LITERAL }
            c.isDigit() -> { while (i < end && (buffer[i].isLetterOrDigit() || buffer[i] == '.')) i++; CppTokenTypes.NUMBER }
            c.isLetter() || c == '_' -> { while (i < end && (buffer[i].isLetterOrDigit() || buffer[i] == '_')) i++; CppTokenTypes.IDENTIFIER }
            c == '{' -> CppTokenTypes.LBRACE
            c == '}' -> CppTokenTypes.RBRACE
            else -> CppTokenTypes.OPERATOR
        }
        tokenEnd = i
    }

    /** A line ends at a new line that no backslash continues. */
    private fun lineEnd(from: Int): Int {
        var i = from
        while (i < end && buffer[i] != '\n') i += if (buffer[i] == '\\') 2 else 1
        return minOf(i, end)
    }
}
