/*
 * Reads the Solution extension stored under "dotNetActiveRuntimeModel", passing the no-argument
 * constructor as its factory.
 */
package com.jetbrains.rider.model

val Solution.dotNetActiveRuntimeModel: DotNetActiveRuntimeModel
    get() = getOrCreateExtension("dotNetActiveRuntimeModel", DotNetActiveRuntimeModel::class.java, ::DotNetActiveRuntimeModel)
@JvmName("dotNetActiveRuntimeModelOfSolution") fun getDotNetActiveRuntimeModel(solution: Solution) = solution.dotNetActiveRuntimeModel
