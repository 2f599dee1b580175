/*
 * A pattern on characters for identifier prefixes: which characters start an identifier and which
 * continue it, in C# and in Razor's C#.
 */
package com.jetbrains.rider.completion

import com.intellij.patterns.ElementPattern

class CustomCharPattern private constructor(private val condition: (Char) -> Boolean) : ElementPattern<Char> {
    companion object {
        @JvmStatic
        fun customCharacter() = CustomCharPattern { true }
    }

    override fun accepts(o: Any?): Boolean = o is Char && condition(o)

    private fun and(next: (Char) -> Boolean) = CustomCharPattern { condition(it) && next(it) }

    fun csharpIdentifierStart() = and { it.isLetter() || it == '_' || it == '@' }
    fun csharpIdentifierPart() = and { it.isLetterOrDigit() || it == '_' }
    fun razorCSharpIdentifierStart() = and { it.isLetter() || it == '_' }
    fun razorCSharpIdentifierPart() = and { it.isLetterOrDigit() || it == '_' || it == '@' }
}
