/*
 * The token types the C++ highlighting lexer gives.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.cpp.lexer

/**
 * Apart from white space, which takes the platform's WHITE_SPACE type, every token of
 * CppHighlightingLexer gets one of these ten types.
 */
object CppTokenTypes {
    @JvmField val IDENTIFIER = CppElementType("IDENTIFIER")
    @JvmField val NUMBER = CppElementType("NUMBER")
    @JvmField val STRING_LITERAL = CppElementType("STRING_LITERAL")
    @JvmField val CHARACTER_LITERAL = CppElementType("CHARACTER_LITERAL")
    @JvmField val LINE_COMMENT = CppElementType("LINE_COMMENT")
    @JvmField val BLOCK_COMMENT = CppElementType("BLOCK_COMMENT")
    /**
     * DIRECTIVE covers a whole preprocessor line, including lines that a backslash continues.
     */
    @JvmField val DIRECTIVE = CppElementType("DIRECTIVE")
    @JvmField val LBRACE = CppElementType("LBRACE")
    @JvmField val RBRACE = CppElementType("RBRACE")
    @JvmField val OPERATOR = CppElementType("OPERATOR")
}
