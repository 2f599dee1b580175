/*
 * One parameter info session from the backend: its signatures, the range of the argument list, the
 * current parameter, the signature that matches the arguments and the signatures that don't apply.
 */
package com.jetbrains.rider.parameterInfo

import com.intellij.openapi.util.TextRange
import com.jetbrains.rider.model.ParameterInfoContext
import com.jetbrains.rider.model.ParameterInfoModel
import com.jetbrains.rider.model.SignatureItem

class RiderParameterInfoMediator(val model: ParameterInfoModel, var range: TextRange) {
    val items: List<SignatureItem> get() = model.items
    var currentParamIndex: Int = 0
    var matchedSignature: Int? = null
    val disabledSignatures = mutableSetOf<Int>()

    fun isDisabledSignature(index: Int): Boolean = index in disabledSignatures

    /** Takes the argument list range, current parameter and signature states the backend reports. */
    fun update(context: ParameterInfoContext) {
        range = TextRange(context.startOffset, context.endOffset)
        currentParamIndex = context.currentParameterIndex
        matchedSignature = context.matchedSignature
        disabledSignatures.clear()
        disabledSignatures += context.disabledSignatures
    }
}
