/*
 * The ordering a node allows, weakest first, so comparing values ranks them.
 */
package com.jetbrains.rider.projectView.moveProviders.Impl

enum class NodeOrderType {
    None,
    BeforeAfter,
    BeforeAfterInside
}
