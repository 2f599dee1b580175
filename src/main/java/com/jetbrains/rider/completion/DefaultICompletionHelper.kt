/*
 * Supplies the C# identifier rules for the helper contract, and each getter builds a new pattern
 * on every read.
 */
package com.jetbrains.rider.completion

object DefaultICompletionHelper : com.jetbrains.rider.completion.ICompletionHelper {
    override val identifierPart: CustomCharPattern?
        get() = CustomCharPattern.customCharacter().csharpIdentifierPart()
    override val identifierStart: CustomCharPattern?
        get() = CustomCharPattern.customCharacter().csharpIdentifierStart()
}
