/*
 * Decodes a SolutionAnalysisAction from a buffer by reading an int and using it as the enum
 * ordinal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object SolutionAnalysisActionReader : (AbstractBuffer) -> SolutionAnalysisAction {
	override fun invoke(it: AbstractBuffer): SolutionAnalysisAction = SolutionAnalysisAction::class.java.enumConstants[it.readInt()]
}
