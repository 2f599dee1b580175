/*
 * Decides how typed characters affect the completion popup: in Razor, identifier characters and
 * hyphens extend the prefix, and a digit typed with an empty prefix closes the popup.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.lookup.CharFilter
import com.intellij.codeInsight.lookup.Lookup

class RiderCharFilter : CharFilter() {
    override fun acceptChar(c: Char, prefixLength: Int, lookup: Lookup): Result? {
        val psiFile = lookup.psiFile
        if (psiFile != null
            && psiFile.language.id == "Razor"
            && (Character.isJavaIdentifierPart(c) || c == '-')) {
            // In Razor files identifier characters and '-' extend the prefix
            return Result.ADD_TO_PREFIX
        }
        // Example: '5' with prefix length 0 hides the lookup, while with prefix "x" it returns
        // null and leaves the decision to other filters. Because the Razor check runs first, a
        // digit in Razor is always added to the prefix.
        return if (Character.isDigit(c) && prefixLength == 0) {
            // A digit typed with an empty prefix closes the lookup
            Result.HIDE_LOOKUP
        } else null
    }
}
