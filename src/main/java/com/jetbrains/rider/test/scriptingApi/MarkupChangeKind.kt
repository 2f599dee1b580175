/*
 * Names the three kinds of change a markup item can undergo.
 */
package com.jetbrains.rider.test.scriptingApi

enum class MarkupChangeKind {
    Added,
    Removed,
    Changed
}
