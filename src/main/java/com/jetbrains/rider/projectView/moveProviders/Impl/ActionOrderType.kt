/*
 * Where a buffered action goes relative to a target node: none, before or after.
 */
package com.jetbrains.rider.projectView.moveProviders.Impl

enum class ActionOrderType{
    None,
    Before,
    After
}
