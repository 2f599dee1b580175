/*
 * Exposes runnableProjectsModel on Solution, getting or creating the extension under that name
 * with the no-argument constructor.
 */
package com.jetbrains.rider.model

val Solution.runnableProjectsModel get() = getOrCreateExtension("runnableProjectsModel", ::RunnableProjectsModel)
@JvmName("runnableProjectsModelOf") fun Solution.getRunnableProjectsModel() = runnableProjectsModel
@JvmName("runnableProjectsModelOfSolution") fun getRunnableProjectsModel(solution: Solution) = solution.runnableProjectsModel
