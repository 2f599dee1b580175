/*
 * Adds a Solution property that returns the psiDebuggerHostModel extension, creating it on first
 * access.
 */
package com.jetbrains.rider.model

val Solution.psiDebuggerHostModel: PsiDebuggerHostModel get() = getOrCreateExtension("psiDebuggerHostModel", PsiDebuggerHostModel::class.java, ::PsiDebuggerHostModel)
@JvmName("psiDebuggerHostModelOf") fun Solution.getPsiDebuggerHostModel() = psiDebuggerHostModel
@JvmName("psiDebuggerHostModelOfSolution") fun getPsiDebuggerHostModel(solution: Solution) = solution.psiDebuggerHostModel
