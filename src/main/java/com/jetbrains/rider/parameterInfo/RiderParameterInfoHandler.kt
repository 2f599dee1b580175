/*
 * Drives the parameter info hint from a mediator that the project's host component returns for the
 * parameter list start. On creation the mediator's signatures become the items to show, and a fake
 * owner covers the mediator's range. On each update the current parameter is taken from the
 * mediator, every signature is enabled or disabled, and with several signatures the matched one is
 * highlighted. Each signature is then drawn with the current parameter's start and end offsets
 * marked in its text.
 */
package com.jetbrains.rider.parameterInfo

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.lang.parameterInfo.CreateParameterInfoContext
import com.intellij.lang.parameterInfo.ParameterInfoContext
import com.intellij.lang.parameterInfo.ParameterInfoHandler
import com.intellij.lang.parameterInfo.ParameterInfoUIContext
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext
import com.intellij.openapi.components.ComponentManager
import com.jetbrains.rider.model.SignatureItem

class RiderParameterInfoHandler : ParameterInfoHandler<RiderFakeParameterOwner, SignatureItem> {

    companion object {
        /**
         * A null owner means no element was found for this position.
         */
        private fun emptyOwner(): RiderFakeParameterOwner? {
            return null
        }
    }

    /**
     * A missing host component is a setup error and throws, while a host with no mediator for this
     * list start yields null.
     */
    private fun getMediator(context: CreateParameterInfoContext): RiderParameterInfoMediator? {
        val manager: ComponentManager = context.project
        val host = manager.getComponent(RideParameterInfoHost::class.java)
                ?: throw IllegalStateException("Component ${RideParameterInfoHost::class.java} not found in container $manager")
        return host.getParameterInfoMediator(context.parameterListStart)
    }

    /**
     * Same lookup as above, for the update context.
     */
    private fun getMediator(context: UpdateParameterInfoContext): RiderParameterInfoMediator? {
        val manager: ComponentManager = context.project
        val host = manager.getComponent(RideParameterInfoHost::class.java)
                ?: throw IllegalStateException("Component ${RideParameterInfoHost::class.java} not found in container $manager")
        return host.getParameterInfoMediator(context.parameterListStart)
    }

    override fun getParametersForDocumentation(p: SignatureItem?, context: ParameterInfoContext?): Array<Any>? {
        throw UnsupportedOperationException()
    }

    override fun getParametersForLookup(item: LookupElement?, context: ParameterInfoContext?): Array<Any>? {
        throw UnsupportedOperationException()
    }

    override fun findElementForParameterInfo(context: CreateParameterInfoContext): RiderFakeParameterOwner? {
        val mediator = getMediator(context) ?: return emptyOwner()
        // Items are set before the owner is returned so the hint shown for it lists the mediator's
        // signatures.
        context.itemsToShow = mediator.items.toTypedArray()

        return RiderFakeParameterOwner(context.file, context.editor, mediator.range)
    }

    override fun showParameterInfo(parameterOwner: RiderFakeParameterOwner, context: CreateParameterInfoContext) {
        context.showHint(parameterOwner, context.parameterListStart, this)
    }

    /**
     * Unlike creation, no items are set here; only a new owner over the mediator's current range
     * is built.
     */
    override fun findElementForUpdatingParameterInfo(context: UpdateParameterInfoContext): RiderFakeParameterOwner? {
        val mediator = getMediator(context) ?: return emptyOwner()
        return RiderFakeParameterOwner(context.file, context.editor, mediator.range)
    }

    override fun updateParameterInfo(parameterOwner: RiderFakeParameterOwner, context: UpdateParameterInfoContext) {
        // Without a mediator the hint is left as it is.
        val mediator = getMediator(context) ?: return
        context.setCurrentParameter(mediator.currentParamIndex)

        // Highlight/disable
        for (i in 0..mediator.items.size - 1) {
            // Index i follows the order of the items set in findElementForParameterInfo.
            context.setUIComponentEnabled(i, !mediator.isDisabledSignature(i))
        }

        // With one signature there is nothing to choose between, so no highlight is set; a matched
        // index outside objectsToView passes null.
        if (mediator.items.size > 1) {
            val matchedSignature = mediator.matchedSignature
            val objectToHighlight = matchedSignature?.let { context.objectsToView.getOrNull(it) }
            context.setHighlightedParameter(objectToHighlight)
        }
    }

    override fun getParameterCloseChars(): String? {
        return ""
    }

    override fun couldShowInLookup(): Boolean {
        return false
    }

    override fun tracksParameterIndex(): Boolean {
        throw UnsupportedOperationException()
    }

    override fun updateUI(s: SignatureItem, context: ParameterInfoUIContext) {
        val parameterIndex = context.currentParameterIndex
        val text = s.text
        // An index outside either offset list gives -1 for that end, e.g. index 3 with three start
        // offsets gives -1 while index 2 picks startParamOffsets[2].
        val startOffset = if (parameterIndex >= 0 && parameterIndex <= s.startParamOffsets.lastIndex)
            s.startParamOffsets[parameterIndex]
        else
            -1
        val endOffset = if (parameterIndex >= 0 && parameterIndex <= s.endParamOffsets.lastIndex)
            s.endParamOffsets[parameterIndex]
        else
            -1

        // The signature is drawn disabled when updateParameterInfo disabled its component, and
        // struck through when deprecated.
        context.setupUIComponentPresentation(text, startOffset, endOffset, !context.isUIComponentEnabled, s.isDeprecated, false, context.defaultParameterColor)
    }
}
