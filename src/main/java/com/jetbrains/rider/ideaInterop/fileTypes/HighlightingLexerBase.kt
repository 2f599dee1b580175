/*
 * The buffer, token bounds and accessors that the hand-written highlighting lexers share; each one
 * scans its next token in advance().
 */
package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.lexer.LexerBase
import com.intellij.psi.tree.IElementType

abstract class HighlightingLexerBase : LexerBase() {
    @JvmField protected var buffer: CharSequence = ""
    @JvmField protected var end = 0
    @JvmField protected var tokenStart = 0
    @JvmField protected var tokenEnd = 0
    @JvmField protected var tokenType: IElementType? = null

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

    protected fun at(i: Int, c: Char) = i < end && buffer[i] == c

    /** Where a quoted literal that began before [from] ends: after its closing quote, else at the line's end. */
    protected fun quotedEnd(from: Int, quote: Char): Int {
        var i = from
        while (i < end && buffer[i] != quote && buffer[i] != '\n') i += if (buffer[i] == '\\') 2 else 1
        return minOf(end, if (i < end && buffer[i] == quote) i + 1 else i)
    }
}
