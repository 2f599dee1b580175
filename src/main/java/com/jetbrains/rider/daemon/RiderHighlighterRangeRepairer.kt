/*
 * Checks each highlighter model received from the backend against the current frontend document
 * before it is applied. The model's range was recorded against a document version, so a
 * DocumentRangeShifter carries it through the edit history to the present text. The result is
 * dropped if the shift fails or leaves the document. For verifiable attributes, it is also dropped
 * if the text under the range differs from the text the backend meant to highlight. A model whose
 * range moved is rebuilt through the compound handler, and shrinkHistory lets the owner trim the
 * shifter's stored history.
 */
package com.jetbrains.rider.daemon

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.jetbrains.rider.daemon.util.prettyPrint
import com.jetbrains.rider.framework.impl.Range
import com.jetbrains.rider.framework.text.IDeferrableITextBuffer
import com.jetbrains.rider.framework.text.TextBufferVersion
import com.jetbrains.rider.model.HighlighterModel
import com.jetbrains.rider.util.lifetime.Lifetime

class RiderHighlighterRangeRepairer(
        val lifetime: Lifetime,
        textBuffer: IDeferrableITextBuffer,
        private val document: Document,
        private val compoundHandler: RiderCompoundHighlighterModelsHandler,
        private val registrationHost: HighlighterRegistrationHost) {

    private val shifter = DocumentRangeShifter(lifetime, textBuffer)

    companion object {
        val logger: Logger = Logger.getInstance(RiderHighlighterRangeRepairer::class.java)
    }

    /**
     * Returns null to drop the model, the same model if its range is unchanged, or a moved copy.
     * Example: a model at 10..15 with 3 characters inserted before it since its version shifts to
     * 13..18, so move(13, 18, model) is returned.
     */
    fun repair(model: HighlighterModel): HighlighterModel? {
        val range = toShiftedRange(model)
        if (!isRangeValid(range, model))
            return null
        if (range.start != model.start || range.end != model.end)
            return compoundHandler.move(range.start, range.end, model)
        return model
    }

    private fun toShiftedRange(model: HighlighterModel): Range {
        // Converts the protocol's version pair into the text buffer version type the shifter
        // expects.
        val modelVersion = model.documentVersion.run {
            TextBufferVersion(master,
                    slave)
        }
        val modelRange = Range(model.start, model.end)
        return shifter.shiftRange(modelVersion,
                modelRange,
                registrationHost.isVerifiable(model.attributeId))
    }

    private fun isRangeValid(range: Range,
                             model: HighlighterModel): Boolean {

        // Range.invalidRange is the shifter's signal that the range could not be carried to the
        // current version; this case is expected, so it is logged only at debug level.
        if (range == Range.invalidRange) {
            logger.debug("Received invalid highlighter. Unrolling ${model.prettyPrint()}")
            return false
        }

        // A range outside 0..textLength would make the substring taken for the text check fail, so
        // it is rejected here and logged as an error.
        if (range.start < 0 || range.end > document.textLength) {
            logger.error("Corrected range:$range for highlighter:${model.prettyPrint()}," +
                            "text:\"${model.textToHighlight}\"} " +
                            "is shifted out of the document (0,${document.textLength})")
            return false
        }
        // Attributes that are not verifiable pass without any text comparison.
        return !registrationHost.isVerifiable(model.attributeId) || isTextMatching(range, model)
    }

    /**To avoid spreading of incorrect highlighter locations in case of backend and frontend desynchronization we can match
    frontend text in shifted range and backend and remove highlighters which ranges don't contain these text.*/
    private fun isTextMatching(range: Range, model: HighlighterModel): Boolean {
        val textToHighlight = model.textToHighlight
        // With no backend text there is nothing to compare, so the range is accepted.
        if (textToHighlight.isNullOrBlank()) return true
        if (range.end > document.textLength) return false // But this should never happen
        val frontendSubstring = document.immutableCharSequence.subSequence(range.start, range.end)
        // Exact character comparison: any difference, including case or whitespace, rejects the
        // highlighter.
        val isTextMatching = textToHighlight.contentEquals(frontendSubstring)
        if (!isTextMatching) {
            // Both version pairs are logged so a mismatch can be traced to whichever side was
            // behind.
            val (frontendMaster, frontendSlave) = shifter.textBuffer.bufferVersion
            val (backendMaster, backendSlave) = model.documentVersion.run { master to slave }
            logger.error("Highlighter ${model.prettyPrint()} is applied to the wrong text.\n " +
                            "Versions: document=($frontendMaster,$frontendSlave) " +
                            "highlighter=($backendMaster,$backendSlave)\n" +
                            "Text: \n" +
                            "backend=\"$textToHighlight\"\n" +
                            "frontend=\"$frontendSubstring\"")
        }
        return isTextMatching
    }

    fun shrinkHistory(){
        shifter.shrinkHistory()
    }
}
