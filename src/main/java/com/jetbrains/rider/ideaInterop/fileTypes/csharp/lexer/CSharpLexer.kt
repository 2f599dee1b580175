/*
 * A C# lexer for highlighting: identifiers and keywords, white space and new lines, comments,
 * numbers, character and string literals (interpolated ones in pieces around their holes),
 * preprocessor lines and operators (longest match first).
 */
package com.jetbrains.rider.ideaInterop.fileTypes.csharp.lexer

import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.jetbrains.rider.ideaInterop.fileTypes.HighlightingLexerBase

/**
 * advance picks each token by its first character; interpolated strings are cut into pieces at
 * their holes, and the holes stack carries that nesting from one call to the next.
 */
class CSharpLexer : HighlightingLexerBase() {
    /** The holes of interpolated strings open at the scan position, innermost last. */
    private val holes = ArrayList<Hole>()
    /**
     * depth counts the parentheses, brackets and braces still open inside the hole; only at depth
     * 0 does '}' close the hole or ':' start a format specifier. In $"{new[]{1}}" the inner '}'
     * meets depth 1, so it is a plain RBRACE, and the last '}' ends the string.
     */
    private class Hole(val verbatim: Boolean) { var depth = 0 }
    /**
     * interpolatedPart sets this as the end of the piece it scanned, and advance reads it straight
     * after the call as the token's end.
     */
    private var partEnd = 0

    /**
     * holes is cleared before super.start, because super.start already calls advance to scan the
     * first token.
     */
    override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
        holes.clear()
        super.start(buffer, startOffset, endOffset, initialState)
    }

    override fun advance() {
        tokenStart = tokenEnd
        if (tokenStart >= end) { tokenType = null; return }
        val c = buffer[tokenStart]
        var i = tokenStart + 1
        tokenType = when {
            // A '\r' that a '\n' follows becomes one NEW_LINE token, through the check after the
            // when.
            c == '\n' || c == '\r' -> CSharpTokenType.NEW_LINE
            // The white space run stops at '\n' and '\r', so each line break is left for its own
            // NEW_LINE token.
            c.isWhitespace() -> { while (i < end && buffer[i].isWhitespace() && buffer[i] != '\n' && buffer[i] != '\r') i++; TokenType.WHITE_SPACE }
            c == '/' && at(i, '/') -> { i = lineEnd(i); CSharpTokenType.END_OF_LINE_COMMENT }
            c == '/' && at(i, '*') -> { i = indexOrEnd("*/", i + 1, 2); CSharpTokenType.C_STYLE_COMMENT }
            c == '#' -> { i = lineEnd(i); CSharpTokenType.PP_SHARP }
            // These branches come before the identifier branch, which also accepts '@', so $" ,
            // $@" and @$" start interpolated strings.
            c == '$' && at(i, '"') -> { val t = interpolatedPart(i + 1, false, true); i = partEnd; t }
            (c == '$' && at(i, '@') || c == '@' && at(i, '$')) && at(i + 1, '"') -> { val t = interpolatedPart(i + 2, true, true); i = partEnd; t }
            // A '}' at depth 0 closes the innermost hole, and the string text after it is scanned
            // as verbatim or regular, like the string that opened the hole.
            c == '}' && holes.lastOrNull()?.depth == 0 -> { val t = interpolatedPart(i, holes.last().verbatim, false); i = partEnd; t }
            // The specifier runs up to a '}', '"' or new line without taking it, so in {x:N2} the
            // token is ":N2" and the '}' then closes the hole.
            c == ':' && holes.lastOrNull()?.depth == 0 -> {
                while (i < end && buffer[i] != '}' && buffer[i] != '"' && buffer[i] != '\n') i++
                if (holes.last().verbatim) CSharpTokenType.INTERPOLATED_FORMAT_SPECIFIER_VERBATIM else CSharpTokenType.INTERPOLATED_FORMAT_SPECIFIER_REGULAR
            }
            // In a verbatim string a doubled quote is text, and the string may span lines.
            c == '@' && at(i, '"') -> { i = verbatimEnd(i + 1); CSharpTokenType.STRING_LITERAL_VERBATIM }
            c == '"' -> { i = quotedEnd(i, '"'); CSharpTokenType.STRING_LITERAL_REGULAR }
            c == '\'' -> { i = quotedEnd(i, '\''); CSharpTokenType.CHARACTER_LITERAL }
            c.isDigit() -> {
                // A dot joins the number only when a digit follows it: 3.14 is one FLOAT_LITERAL,
                // but 10.ToString() gives the INTEGER_LITERAL 10 and then a DOT.
                while (i < end && (buffer[i].isLetterOrDigit() || buffer[i] == '_' || (buffer[i] == '.' && i + 1 < end && buffer[i + 1].isDigit()))) i++
                if (buffer.subSequence(tokenStart, i).contains('.')) CSharpTokenType.FLOAT_LITERAL else CSharpTokenType.INTEGER_LITERAL
            }
            // The range handed to findKeyword includes a leading '@', and a lone '@' becomes a
            // one-character IDENTIFIER.
            c.isLetter() || c == '_' || c == '@' -> {
                while (i < end && (buffer[i].isLetterOrDigit() || buffer[i] == '_')) i++
                CSharpKeywordsMap.findKeyword(buffer, tokenStart, i) ?: CSharpTokenType.IDENTIFIER
            }
            else -> {
                // The first prefix match in list order wins, and longer operators come first, so
                // ">>=" is tried before ">>" and ">". An unknown character becomes a one-character
                // BAD_CHARACTER.
                val op = operators.firstOrNull { startsWith(it.first) }
                if (op != null) { i = tokenStart + op.first.length; op.second } else TokenType.BAD_CHARACTER
            }
        }
        if (c == '\r' && at(i, '\n')) i++
        tokenEnd = i
        // Brackets lexed inside a hole change its depth. The string pieces and the '}' that closes
        // a hole are string tokens, so they leave the depth alone.
        val hole = holes.lastOrNull() ?: return
        when (tokenType) {
            CSharpTokenType.LPARENTH, CSharpTokenType.LBRACKET, CSharpTokenType.LBRACE -> hole.depth++
            CSharpTokenType.RPARENTH, CSharpTokenType.RBRACKET, CSharpTokenType.RBRACE -> hole.depth--
        }
    }

    /**
     * Scans the text of an interpolated string from [from] (after its opening quote, or at the '}'
     * closing a hole) to the '{' opening the next hole or to the string's end, and sets [partEnd].
     */
    private fun interpolatedPart(from: Int, verbatim: Boolean, first: Boolean): IElementType {
        var i = from
        var opensHole = false
        while (i < end) {
            val ch = buffer[i]
            // In a regular string a backslash hides the next character, so \" and \{ do not end
            // the piece.
            if (!verbatim && ch == '\\') { i += 2; continue }
            // An unclosed regular string ends before the new line, which is not consumed.
            if (!verbatim && ch == '\n') break
            if (ch == '"') { if (verbatim && at(i + 1, '"')) { i += 2; continue }; i++; break }
            // A doubled {{ or }} is literal text and opens or closes no hole.
            if ((ch == '{' || ch == '}') && at(i + 1, ch)) { i += 2; continue }
            i++
            if (ch == '{') { opensHole = true; break }
        }
        // The clamp is needed because a backslash skip at the last character can step one past
        // end.
        partEnd = minOf(i, end)
        // A start piece that opens a hole pushes one. A later piece that opens another hole reuses
        // the same entry, and a later piece that ends the string pops it. For $"a{b}c", the piece
        // $"a{ pushes, then }c" pops.
        if (opensHole && first) holes.add(Hole(verbatim))
        if (!opensHole && !first) holes.removeAt(holes.lastIndex)
        // A start piece with no hole is a whole interpolated string with no holes.
        return when {
            verbatim -> if (first) { if (opensHole) CSharpTokenType.INTERPOLATED_STRING_VERBATIM_START else CSharpTokenType.INTERPOLATED_STRING_VERBATIM }
                        else { if (opensHole) CSharpTokenType.INTERPOLATED_STRING_VERBATIM_MIDDLE else CSharpTokenType.INTERPOLATED_STRING_VERBATIM_END }
            first -> if (opensHole) CSharpTokenType.INTERPOLATED_STRING_REGULAR_START else CSharpTokenType.INTERPOLATED_STRING_REGULAR
            else -> if (opensHole) CSharpTokenType.INTERPOLATED_STRING_REGULAR_MIDDLE else CSharpTokenType.INTERPOLATED_STRING_REGULAR_END
        }
    }

    /**
     * The bounds check comes first, so the prefix test never reads past end.
     */
    private fun startsWith(s: String) = tokenStart + s.length <= end && (s.indices).all { buffer[tokenStart + it] == s[it] }
    /**
     * Unlike the C++ lexer, no backslash continues the line; the break is left for a NEW_LINE
     * token.
     */
    private fun lineEnd(from: Int): Int { var i = from; while (i < end && buffer[i] != '\n' && buffer[i] != '\r') i++; return i }
    /**
     * The search runs in buffer[0, end) so a match past end is not found; an unclosed comment runs
     * to end, and len steps past the terminator.
     */
    private fun indexOrEnd(s: String, from: Int, len: Int): Int {
        val found = buffer.subSequence(0, end).indexOf(s, from)
        return if (found < 0) end else found + len
    }
    /**
     * The index returned is just after the closing quote, a doubled quote is skipped as text, and
     * an unclosed string runs to end.
     */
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
