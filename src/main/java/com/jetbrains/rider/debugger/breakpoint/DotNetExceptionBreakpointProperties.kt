package com.jetbrains.rider.debugger.breakpoint

import com.intellij.util.xmlb.annotations.Attribute

/** Properties of an exception breakpoint: the exception type's full name, its shown name, and "just my code". */
class DotNetExceptionBreakpointProperties(
    @field:Attribute("exception") var exception: String = "",
    @field:Attribute("displayName") var displayName: String = exception,
    @field:Attribute("justMyCode") var justMyCode: Boolean = false
) : DotNetBreakpointProperties<DotNetExceptionBreakpointProperties>(false, 0, BreakpointHitCountMode.LessThan) {

    fun displayName() = displayName.ifEmpty { exception }

    override fun loadState(state: DotNetExceptionBreakpointProperties) {
        super.loadState(state)
        exception = state.exception
        displayName = state.displayName
        justMyCode = state.justMyCode
    }
}
