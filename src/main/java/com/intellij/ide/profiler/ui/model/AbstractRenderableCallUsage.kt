/*
 * Shared base for drawable call usages: the counters start at zero for callers to fill, and every
 * border is gray.
 */
package com.intellij.ide.profiler.ui.model

import com.intellij.ui.JBColor

abstract class AbstractRenderableCallUsage<T> : WithRenderableText(), CallUsage<T>, WithRenderableArea {
    override var invocationCount = 0L
    override var percentageOfParentCall = 0F
    override var percentageOfAllCalls = 0F

    override val borderColor: JBColor
        get() = JBColor.GRAY
}
