package com.jetbrains.rider.run.configurations

import com.jetbrains.rider.model.RunnableProjectKind

/**
 * A configuration type that runs the backend's runnable projects of some kinds.
 */
interface IRunnableProjectConfigurationType {
    fun isApplicable(kind: RunnableProjectKind): Boolean
}
