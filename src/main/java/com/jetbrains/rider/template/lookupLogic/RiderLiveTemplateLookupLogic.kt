/*
 * Gives the lookup items a live template variable offers, such as the forms of a generated GUID.
 */
package com.jetbrains.rider.template.lookupLogic

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.template.ExpressionContext

interface RiderLiveTemplateLookupLogic {
    fun calculateLookupItems(context: ExpressionContext?): Array<out LookupElement>?
}
