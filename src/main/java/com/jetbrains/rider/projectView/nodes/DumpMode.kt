package com.jetbrains.rider.projectView.nodes

/** How a subtree dump writes each node: its name alone, or its id before the name. */
enum class DumpMode { Default, WithId }
