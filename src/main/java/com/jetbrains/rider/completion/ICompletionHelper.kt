/*
 * Declares nullable character patterns that decide which characters start or continue an
 * identifier.
 */
package com.jetbrains.rider.completion

interface ICompletionHelper {
    val identifierPart: CustomCharPattern?
    val identifierStart: CustomCharPattern?
}
