/*
 * A C# lexer for highlighting: identifiers and keywords, white space and new lines, comments,
 * numbers, character and string literals, preprocessor lines and operators (longest match first).
 */
package com.jetbrains.rider.ideaInterop.fileTypes.csharp.lexer

import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.jetbrains.rider.ideaInterop.fileTypes.HighlightingLexerBase

class CSharpLexer : HighlightingLexerBase() {
    override fun advance() {
        tokenStart = tokenEnd
        if (tokenStart >= end) { tokenType = null; return }
        val c = buffer[tokenStart]
        var i = tokenStart + 1
        tokenType = when {
            c == '\n' || c == '\r' -> CSharpTokenType.NEW_LINE
            c.isWhitespace() -> { while (i < end && buffer[i].isWhitespace() && buffer[i] != '\n' && buffer[i] != '\r') i++; TokenType.WHITE_SPACE }
            c == '/' && at(i, '/') -> { i = lineEnd(i); CSharpTokenType.END_OF_LINE_COMMENT }
            c == '/' && at(i, '*') -> { i = indexOrEnd("*/", i + 1, 2); CSharpTokenType.C_STYLE_COMMENT }
            c == '#' -> { i = lineEnd(i); CSharpTokenType.PP_SHARP }
            c == '@' && at(i, '"') -> { i = verbatimEnd(i + 1); CSharpTokenType.STRING_LITERAL_VERBATIM }
            c == '"' -> { i = quotedEnd(i, '"'); CSharpTokenType.STRING_LITERAL_REGULAR }
            c == '\'' -> { i = quotedEnd(i, '\''); CSharpTokenType.CHARACTER_LITERAL }
            c.isDigit() -> {
                while (i < end && (buffer[i].isLetterOrDigit() || buffer[i] == '_' || (buffer[i] == '.' && i + 1 < end && buffer[i + 1].isDigit()))) i++
                if (buffer.subSequence(tokenStart, i).contains('.')) CSharpTokenType.FLOAT_LITERAL else CSharpTokenType.INTEGER_LITERAL
            }
            c.isLetter() || c == '_' || c == '@' -> {
                while (i < end && (buffer[i].isLetterOrDigit() || buffer[i] == '_')) i++
                CSharpKeywordsMap.findKeyword(buffer, tokenStart, i) ?: CSharpTokenType.IDENTIFIER
            }
            else -> {
                val op = operators.firstOrNull { startsWith(it.first) }
                if (op != null) { i = tokenStart + op.first.length; op.second } else TokenType.BAD_CHARACTER
            }
        }
        if (c == '\r' && at(i, '\n')) i++
        tokenEnd = i
    }

    private fun startsWith(s: String) = tokenStart + s.length <= end && (s.indices).all { buffer[tokenStart + it] == s[it] }
    private fun lineEnd(from: Int): Int { var i = from; while (i < end && buffer[i] != '\n' && buffer[i] != '\r') i++; return i }
    private fun indexOrEnd(s: String, from: Int, len: Int): Int {
        val found = buffer.subSequence(0, end).indexOf(s, from)
        return if (found < 0) end else found + len
    }
    private fun verbatimEnd(from: Int): Int {
        var i = from
        while (i < end) {
            if (buffer[i] == '"') { if (at(i + 1, '"')) i += 2 else return i + 1 } else i++
        }
        return end
    }

    companion object {
        private val operators: List<Pair<String, IElementType>> = listOf(
            ">>=" to CSharpTokenType.GTGTEQ, "<<=" to CSharpTokenType.LTLTEQ,
            "==" to CSharpTokenType.EQEQ, "<=" to CSharpTokenType.LE, ">=" to CSharpTokenType.GE, "!=" to CSharpTokenType.NE,
            "&&" to CSharpTokenType.ANDAND, "||" to CSharpTokenType.OROR, "++" to CSharpTokenType.PLUSPLUS,
            "--" to CSharpTokenType.MINUSMINUS, "<<" to CSharpTokenType.LTLT, "+=" to CSharpTokenType.PLUSEQ,
            "-=" to CSharpTokenType.MINUSEQ, "*=" to CSharpTokenType.ASTERISKEQ, "/=" to CSharpTokenType.DIVEQ,
            "&=" to CSharpTokenType.ANDEQ, "|=" to CSharpTokenType.OREQ, "^=" to CSharpTokenType.XOREQ,
            "%=" to CSharpTokenType.PERCEQ, "->" to CSharpTokenType.ARROW, "=>" to CSharpTokenType.LAMBDA_ARROW,
            "::" to CSharpTokenType.DOUBLE_COLON, "??" to CSharpTokenType.DOUBLE_QUEST, ">>" to CSharpTokenType.GTGT,
            "(" to CSharpTokenType.LPARENTH, ")" to CSharpTokenType.RPARENTH, "{" to CSharpTokenType.LBRACE,
            "}" to CSharpTokenType.RBRACE, "[" to CSharpTokenType.LBRACKET, "]" to CSharpTokenType.RBRACKET,
            ";" to CSharpTokenType.SEMICOLON, "," to CSharpTokenType.COMMA, "." to CSharpTokenType.DOT,
            "=" to CSharpTokenType.EQ, ">" to CSharpTokenType.GT, "<" to CSharpTokenType.LT, "!" to CSharpTokenType.EXCL,
            "~" to CSharpTokenType.TILDE, "?" to CSharpTokenType.QUEST, ":" to CSharpTokenType.COLON,
            "+" to CSharpTokenType.PLUS, "-" to CSharpTokenType.MINUS, "*" to CSharpTokenType.ASTERISK,
            "/" to CSharpTokenType.DIV, "&" to CSharpTokenType.AND, "|" to CSharpTokenType.OR,
            "^" to CSharpTokenType.XOR, "%" to CSharpTokenType.PERC)
    }
}
