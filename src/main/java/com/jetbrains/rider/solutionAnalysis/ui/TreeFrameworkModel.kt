/*
 * Represents one framework child of an error node: the framework name and the error as reported
 * for that framework. That error's ignored flag drives both the renderer's icon and the parent's
 * visible-children filter.
 */
package com.jetbrains.rider.solutionAnalysis.ui

import com.jetbrains.rider.model.SolutionAnalysisErrorWithIgnore

class TreeFrameworkModel(val framework: String, val error: SolutionAnalysisErrorWithIgnore) {

    /**
     * Two nodes are equal when framework name, error text and error offset all match. The ignored
     * flag is not compared, so toggling it leaves the nodes equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as TreeFrameworkModel

        if (framework != other.framework) return false
        if (error.text != other.error.text) return false
        if (error.offset != other.error.offset) return false

        return true
    }

    override fun hashCode(): Int {
        var result = framework.hashCode()
        result = 31 * result + error.text.hashCode()
        result = 31 * result + error.offset.hashCode()
        return result
    }
}
