/*
 * The Mono runtime kind; its name and toString both give "Mono".
 */
package com.jetbrains.rider.runtime.mono

import com.jetbrains.rider.runtime.DotNetRuntimeType

object MonoRuntimeType : DotNetRuntimeType("Mono")
