/*
 * Computes the identifier prefix before the caret for completion, either from a PSI element or
 * from raw text plus a language. Per-language patterns for the start and rest of an identifier
 * drive the result. Razor gets its own patterns, matched by display name, and C# and every other
 * language use the C# rules.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.CompletionUtil
import com.intellij.lang.Language
import com.intellij.psi.PsiElement
import com.jetbrains.rider.ideaInterop.fileTypes.csharp.CSharpLanguage

/**
 * Returns the receiver unchanged, so invocationCount never affects the result.
 */
fun CompletionType.getRealCompletionType(invocationCount: Int): CompletionType = this

/**
 * The patterns come from RiderCompletionSupport, not from the top-level functions below, and the
 * element's language selects them.
 */
fun getCompletionPrefix(offset: Int, psiFile: PsiElement): String{
    val identifierPart = RiderCompletionSupport.getIdentifierPart(psiFile.language)
    val identifierStart = RiderCompletionSupport.getIdentifierStart(psiFile.language)

    return CompletionUtil.findIdentifierPrefix(psiFile, offset, identifierPart, identifierStart)
}

fun getCompletionPrefix(offset: Int, wholeText: String, language: Language): String {
    val identifierPart = RiderCompletionSupport.getIdentifierPart(language)
    val identifierStart = RiderCompletionSupport.getIdentifierStart(language)

    return CompletionUtil.findIdentifierPrefix(wholeText, offset, identifierPart, identifierStart)
}

fun getIdentifierPart(language: Language): CustomCharPattern? {
    return when {
        language == CSharpLanguage -> CustomCharPattern.customCharacter().csharpIdentifierPart()
        // The Razor case compares the display name string, so a language reporting any other name
        // falls through to the C# patterns.
        language.displayName == "Razor" ->
            CustomCharPattern.customCharacter().razorCSharpIdentifierPart()
        else -> CustomCharPattern.customCharacter().csharpIdentifierPart()
    }
}

fun getIdentifierStart(language: Language): CustomCharPattern? {
    return when {
        language == CSharpLanguage -> CustomCharPattern.customCharacter().csharpIdentifierStart()
        language.displayName == "Razor" ->
            CustomCharPattern.customCharacter().razorCSharpIdentifierStart()
        else -> CustomCharPattern.customCharacter().csharpIdentifierStart()
    }
}
