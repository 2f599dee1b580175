/*
 * Defines the element types of the C++ tree: plain CppElementType markers for constructs such as
 * namespaces, loops and directives, and reparseable block types whose nodes are lazily parsed
 * CppBlockElement instances. When a block's text changes, getErrorsCount re-lexes the new text
 * with CppHighlightingLexer and counts braces, which decides whether that block alone can be
 * reparsed.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.cpp.lexer

import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement
import com.intellij.psi.tree.ICompositeElementType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IErrorCounterReparseableElementType
import com.jetbrains.rider.ideaInterop.fileTypes.cpp.CppLanguage

interface CppElementsTypes {
  class CppBlockElement(type: IElementType, buffer: CharSequence?) : LazyParseablePsiElement(type, buffer)
  class CppBlockElementType(debugName: String) : IErrorCounterReparseableElementType(debugName, CppLanguage), ICompositeElementType {
    /**
     * A node built without text starts with a null buffer, while createNode keeps the given text
     * so it can be parsed lazily later.
     */
    override fun createCompositeNode(): ASTNode { return CppBlockElement(this, null) }

    override fun createNode(text: CharSequence?): ASTNode? {
      return CppBlockElement(this, text)
    }

    // Brace balance of the block; Int.MIN_VALUE when the text is not a single balanced block
    override fun getErrorsCount(seq: CharSequence, fileLanguage: Language, project: Project): Int {
      val lexer = CppHighlightingLexer()
      lexer.start(seq)
      // Text that does not open with a left brace is never treated as a single block.
      if (lexer.tokenType !== CppTokenTypes.LBRACE) return Int.MIN_VALUE

      lexer.advance()
      var balance = 1
      while (true) {
        // Running out of tokens returns the remaining balance. For '{a}', the closing brace takes
        // the balance from 1 to 0 and the lexer then ends, so 0 is returned. For '{' alone, 1 is
        // returned.
        val token = lexer.tokenType ?: return balance
        // Any token after the matching closing brace, as in '{}{}', rejects the text.
        if (balance == 0) return Int.MIN_VALUE
        if (token == CppTokenTypes.LBRACE) ++balance
        else if (token === CppTokenTypes.RBRACE) --balance

        lexer.advance()
      }
    }
  }

  companion object {
    val NAMESPACE: CppElementType = CppElementType("NAMESPACE")
    val ENUM_BODY: CppElementType = CppElementType("ENUM_BODY")
    val CLASS_BODY: CppElementType = CppElementType("CLASS_BODY")
    val FOR_WHILE_STATEMENT: CppElementType = CppElementType("FOR_WHILE_LOOP")
    val DO_WHILE_STATEMENT: CppElementType = CppElementType("DO_WHILE_LOOP")
    val TRY_STATEMENT: CppElementType = CppElementType("TRY_STATEMENT")
    val FUNCTION_BLOCK: CppElementType = CppElementType("FUNCTION_BLOCK")
    val ASM_BLOCK: CppElementType = CppElementType("ASM_BLOCK")
    val PP_DIRECTIVE: CppElementType = CppElementType("PP_DIRECTIVE")

    val UNKNOWN_BLOCK: CppBlockElementType = CppBlockElementType("UNKNOWN_BLOCK")
    val NON_DECLARATION_BLOCK: CppBlockElementType = CppBlockElementType("NON_DECLARATION_BLOCK")
    val DECLARATION_BLOCK: CppBlockElementType = CppBlockElementType("DECLARATION_BLOCK")
    val CHILD_BLOCK: CppBlockElementType = CppBlockElementType("CHILD_BLOCK")
    val BRACED_LIST_BLOCK: CppBlockElementType = CppBlockElementType("BRACED_LIST_BLOCK")
    val LAMBDA_BLOCK: CppBlockElementType = CppBlockElementType("LAMBDA_BLOCK")
  }
}
