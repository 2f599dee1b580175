/*
 * The .NET Core runtime kind, shown as ".NET Core" through toString.
 */
package com.jetbrains.rider.runtime.dotNetCore

import com.jetbrains.rider.runtime.DotNetRuntimeType

object DotNetCoreRuntimeType : DotNetRuntimeType(".NET Core")
