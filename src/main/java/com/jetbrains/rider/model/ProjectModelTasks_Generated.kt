/*
 * Adds a Solution property that returns the extension stored under "projectModelTasks", creating
 * it on first access.
 */
package com.jetbrains.rider.model

inline val Solution.projectModelTasks get() = getOrCreateExtension("projectModelTasks", ::ProjectModelTasks)
@JvmName("projectModelTasksOf") fun Solution.getProjectModelTasks() = projectModelTasks
@JvmName("projectModelTasksOfSolution") fun getProjectModelTasks(solution: Solution) = solution.projectModelTasks
