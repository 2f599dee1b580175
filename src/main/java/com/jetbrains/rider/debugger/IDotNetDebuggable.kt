package com.jetbrains.rider.debugger

/** Marks a run profile the .NET debug runner can debug. */
interface IDotNetDebuggable
