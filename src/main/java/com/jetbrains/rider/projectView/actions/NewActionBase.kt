package com.jetbrains.rider.projectView.actions

/** Base of the "New" actions of the Solution Explorer: each adds one kind of item under the node it accepts. */
abstract class NewActionBase(name: String, description: String) : ProjectViewActionBase(name, description)
