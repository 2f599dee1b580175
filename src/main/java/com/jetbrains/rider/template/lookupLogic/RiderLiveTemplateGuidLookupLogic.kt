/*
 * Builds a fixed list of lookup texts from one string. Each text is anchored at the current
 * template variable's start offset.
 */
package com.jetbrains.rider.template.lookupLogic

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.template.ExpressionContext
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.jetbrains.rider.template.RiderLiveTemplateLookupItem

class RiderLiveTemplateGuidLookupLogic(val value: String) : RiderLiveTemplateLookupLogic{
    override fun calculateLookupItems(context: ExpressionContext?): Array<out LookupElement>? {
        // Unlike the backend logic, this needs an active template state. A missing state or range
        // is not turned into an empty result.
        val offset = context?.editor?.let { TemplateManagerImpl.getTemplateState(it)!!.currentVariableRange?.startOffset }!!

        // For "a-b" this gives "a-b", "{a-b}", "(a-b)" and "ab".
        val guidVariants  = listOf(value, "{$value}", "($value)", value.replace("-", ""))
        val upperCase = guidVariants.map { it.toUpperCase() }
        val lowerCase = guidVariants.map { it.toLowerCase() }
        // Always eight entries, upper case first. Text with no letters yields each variant twice.
        val both = upperCase + lowerCase

        return both.map { RiderLiveTemplateLookupItem.fromText(it, offset) }.toTypedArray()
    }

    companion object {
        val MacroName = "JetBrains.ReSharper.Feature.Services.LiveTemplates.Macros.Implementations.GuidMacroDef"
    }
}
