/*
 * Gives every Solution a SolutionAnalysisModel extension, obtained through one fixed key.
 */
package com.jetbrains.rider.model

val Solution.solutionAnalysisModel get() = getOrCreateExtension("solutionAnalysisModel", ::SolutionAnalysisModel)
