/*
 * Abstract RdBindableBase subtype holding a solution file path and a restore-packages flag.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.RdBindableBase

abstract class RdSolutionOpenStrategy (
    val solutionFilePath: String,
    val restorePackages: Boolean
) : RdBindableBase()
