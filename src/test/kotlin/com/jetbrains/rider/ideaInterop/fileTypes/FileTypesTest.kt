/*
 * Checks that files are recognised by name, and that an editor opened through withEditorSolution
 * colours C# interpolated strings. The first step maps seven file names to their type names. The
 * second opens a C# editor and walks its lexer highlighter from a fixed offset, skipping
 * whitespace. It then compares each token's text and type in order and checks the attribute key
 * mapped to the string's end token.
 */
package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.idea.TestApplication
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.psi.TokenType
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.ideaInterop.RiderTextAttributeKeys
import com.jetbrains.rider.ideaInterop.fileTypes.csharp.lexer.CSharpTokenType
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test

class FileTypesTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theBackendsFilesHaveTheirTypesAndACSharpEditorColoursInterpolatedStrings() = withEditorSolution { solution ->
        val names = listOf("A.vb", "a.cpp", "a.h", "App.csproj", "App.sln", "Main.xaml", "A.cs").map { FileTypeManager.getInstance().getFileTypeByFileName(it).name }
        // Both .csproj and .xaml resolve to XML, and both .cpp and .h resolve to C++.
        assertEquals(names, listOf("VB", "C++", "C++", "XML", "SLN", "XML", "C#"))

        val text = "var s = \$\"{n} items\";"
        val highlighter = (solution.open("Program.cs", text) as EditorEx).highlighter as LexerEditorHighlighter
        val tokens = mutableListOf<Pair<String, Any>>()
        // Offset 4 is the "s" after "var ", so the `var` keyword is not among the collected
        // tokens.
        val iterator = highlighter.createIterator(4)
        while (!iterator.atEnd()) {
            if (iterator.tokenType != TokenType.WHITE_SPACE) tokens += text.substring(iterator.start, iterator.end) to iterator.tokenType
            iterator.advance()
        }
        // The literal splits at its hole: "$\"{" is the start, "n" is an ordinary identifier, and
        // "} items\"" is the end.
        assertEquals(tokens, listOf("s" to CSharpTokenType.IDENTIFIER, "=" to CSharpTokenType.EQ,
            "\$\"{" to CSharpTokenType.INTERPOLATED_STRING_REGULAR_START, "n" to CSharpTokenType.IDENTIFIER,
            "} items\"" to CSharpTokenType.INTERPOLATED_STRING_REGULAR_END, ";" to CSharpTokenType.SEMICOLON))
        // The end of an interpolated string takes exactly one key, STRING.
        assertEquals(highlighter.syntaxHighlighter.getTokenHighlights(CSharpTokenType.INTERPOLATED_STRING_REGULAR_END).toList(), listOf(RiderTextAttributeKeys.STRING))
    }
}
