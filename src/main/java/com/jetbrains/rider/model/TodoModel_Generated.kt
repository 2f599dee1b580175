package com.jetbrains.rider.model

val Solution.todoModel get() = getOrCreateExtension("todoModel", ::TodoModel)
