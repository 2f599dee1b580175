/*
 * The expression of a live template variable whose values come from a lookup logic: its result is
 * the variable's current value, and its lookup items are the ones the logic offers.
 */
package com.jetbrains.rider.template

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.template.Expression
import com.intellij.codeInsight.template.ExpressionContext
import com.intellij.codeInsight.template.Result
import com.intellij.codeInsight.template.TextResult
import com.jetbrains.rider.template.lookupLogic.RiderLiveTemplateLookupLogic

class RiderLiveTemplateLookupExpression(val currentValue: String, val lookupLogic: RiderLiveTemplateLookupLogic) : Expression() {
    override fun calculateResult(context: ExpressionContext?): Result? = TextResult(currentValue)

    override fun calculateQuickResult(context: ExpressionContext?): Result? = calculateResult(context)

    override fun calculateLookupItems(context: ExpressionContext?): Array<out LookupElement>? = lookupLogic.calculateLookupItems(context)
}
