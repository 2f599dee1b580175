package com.jetbrains.rider.debugger.breakpoint

/** How a breakpoint's hit count is compared with its hit-count filter. */
enum class BreakpointHitCountMode {
    LessThan, LessThanOrEqualTo, EqualTo, GreaterThan, GreaterThanOrEqualTo, MultipleOf
}
