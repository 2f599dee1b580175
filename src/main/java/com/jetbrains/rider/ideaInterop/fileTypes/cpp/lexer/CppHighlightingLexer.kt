/*
 * A C++ lexer for highlighting: white space, comments, preprocessor lines, string and character
 * literals, identifiers, numbers, braces and other punctuation, so that braces inside comments and
 * literals are not taken for block braces.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.cpp.lexer

import com.intellij.lexer.LexerBase
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType

class CppHighlightingLexer : LexerBase() {
    private var buffer: CharSequence = ""
    private var end = 0
    private var tokenStart = 0
    private var tokenEnd = 0
    private var tokenType: IElementType? = null

    override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
        this.buffer = buffer
        end = endOffset
        tokenEnd = startOffset
        advance()
    }

    override fun getState() = 0
    override fun getTokenType() = tokenType
    override fun getTokenStart() = tokenStart
    override fun getTokenEnd() = tokenEnd
    override fun getBufferSequence() = buffer
    override fun getBufferEnd() = end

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

    private fun at(i: Int, c: Char) = i < end && buffer[i] == c

    /** A line ends at a new line that no backslash continues. */
    private fun lineEnd(from: Int): Int {
        var i = from
        while (i < end && buffer[i] != '\n') i += if (buffer[i] == '\\') 2 else 1
        return minOf(i, end)
    }

    private fun quotedEnd(from: Int, quote: Char): Int {
        var i = from
        while (i < end && buffer[i] != quote && buffer[i] != '\n') i += if (buffer[i] == '\\') 2 else 1
        return minOf(end, if (i < end && buffer[i] == quote) i + 1 else i)
    }
}
