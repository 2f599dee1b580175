/*
 * Checks the C# highlighting lexer and the text attribute keys the syntax highlighter maps its
 * token types to. The `tokens` helper runs a fresh highlighting lexer over a string and collects
 * each non-whitespace token with its text. The tests compare whole token sequences, so any change
 * in how text is split fails them. Only the first test boots an application, and one is disposed
 * after every method.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.csharp

import com.intellij.idea.TestApplication
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.jetbrains.rider.ideaInterop.RiderTextAttributeKeys
import com.jetbrains.rider.ideaInterop.fileTypes.csharp.lexer.CSharpTokenType
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class CSharpHighlightingTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /**
     * Reads tokens until tokenType is null, the lexer's end of input. Whitespace is dropped, so
     * the indexes used in the tests count only non-whitespace tokens.
     */
    private fun tokens(text: String): List<Pair<String, IElementType>> {
        val lexer = CSharpSyntaxHighlighter().highlightingLexer
        lexer.start(text)
        val result = mutableListOf<Pair<String, IElementType>>()
        while (lexer.tokenType != null) {
            // The non-null assertion relies on the loop condition having just checked tokenType.
            if (lexer.tokenType != TokenType.WHITE_SPACE) result += lexer.tokenText to lexer.tokenType!!
            lexer.advance()
        }
        return result
    }

    @Test
    fun aLineOfCSharpGivesKeywordTokensAndTheirColours() {
        // Only this test boots an application, and it does so before any highlights are asked for.
        TestApplication.boot()
        val highlighter = CSharpSyntaxHighlighter()
        // The verbatim string with a doubled quote inside, @"a""b", must come out as one token.
        val tokens = tokens("public static string Name = @\"a\"\"b\" + 4.5; // note")

        assertEquals(tokens.map { it.first }, listOf("public", "static", "string", "Name", "=", "@\"a\"\"b\"", "+", "4.5", ";", "// note"))
        // With whitespace dropped, index 3 is "Name", 0 is "public", 5 is the verbatim string, 7
        // is "4.5" and 9 is the line comment.
        assertEquals(tokens[3].second, CSharpTokenType.IDENTIFIER)
        assertEquals(highlighter.getTokenHighlights(tokens[0].second).toList(), listOf(RiderTextAttributeKeys.KEYWORD))
        assertEquals(highlighter.getTokenHighlights(tokens[5].second).toList(), listOf(RiderTextAttributeKeys.STRING))
        assertEquals(highlighter.getTokenHighlights(tokens[7].second).toList(), listOf(RiderTextAttributeKeys.NUMBER))
        assertEquals(highlighter.getTokenHighlights(tokens[9].second).toList(), listOf(RiderTextAttributeKeys.COMMENT))
    }

    @Test
    fun longestOperatorWinsAndUnknownCharactersAreBad() {
        // ">>=" is one GTGTEQ token rather than ">>" followed by "=", "??" is one DOUBLE_QUEST
        // token, and "=>" is one LAMBDA_ARROW token. The backtick is not part of C#, so it becomes
        // BAD_CHARACTER.
        assertEquals(tokens("a >>= b ?? c => d `").map { it.second }, listOf(
            CSharpTokenType.IDENTIFIER, CSharpTokenType.GTGTEQ, CSharpTokenType.IDENTIFIER, CSharpTokenType.DOUBLE_QUEST,
            CSharpTokenType.IDENTIFIER, CSharpTokenType.LAMBDA_ARROW, CSharpTokenType.IDENTIFIER, TokenType.BAD_CHARACTER))
    }

    @Test
    fun interpolatedStringsSplitAroundTheirHolesAndNestedBraces() {
        // In the verbatim string, ":N2" is its own format-specifier token, and "}b{" is a middle
        // token between two holes. The braces of "{1}" inside a hole lex as LBRACE/RBRACE and do
        // not close the hole. The doubled quote stays inside the end token. "$\"{{}}\"" has only
        // escaped braces, so it is one INTERPOLATED_STRING_REGULAR token with no hole.
        assertEquals(tokens("\$@\"a{x:N2}b{f(new[] {1}[0])}\"\"c\" \$\"{{}}\""), listOf(
            "\$@\"a{" to CSharpTokenType.INTERPOLATED_STRING_VERBATIM_START, "x" to CSharpTokenType.IDENTIFIER,
            ":N2" to CSharpTokenType.INTERPOLATED_FORMAT_SPECIFIER_VERBATIM, "}b{" to CSharpTokenType.INTERPOLATED_STRING_VERBATIM_MIDDLE,
            "f" to CSharpTokenType.IDENTIFIER, "(" to CSharpTokenType.LPARENTH, "new" to CSharpTokenType.NEW_KEYWORD,
            "[" to CSharpTokenType.LBRACKET, "]" to CSharpTokenType.RBRACKET, "{" to CSharpTokenType.LBRACE,
            "1" to CSharpTokenType.INTEGER_LITERAL, "}" to CSharpTokenType.RBRACE, "[" to CSharpTokenType.LBRACKET,
            "0" to CSharpTokenType.INTEGER_LITERAL, "]" to CSharpTokenType.RBRACKET, ")" to CSharpTokenType.RPARENTH,
            "}\"\"c\"" to CSharpTokenType.INTERPOLATED_STRING_VERBATIM_END, "\$\"{{}}\"" to CSharpTokenType.INTERPOLATED_STRING_REGULAR))
    }
}
