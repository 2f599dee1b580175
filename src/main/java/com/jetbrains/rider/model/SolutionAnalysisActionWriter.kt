/*
 * Encodes a SolutionAnalysisAction as its ordinal int, the form SolutionAnalysisActionReader
 * expects back.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object SolutionAnalysisActionWriter : (AbstractBuffer, SolutionAnalysisAction) -> Unit {
	override fun invoke(stream: AbstractBuffer, x: SolutionAnalysisAction) {
		stream.writeInt(x.ordinal)
	}
}
