/*
 * The .NET Framework runtime kind, named ".NET Framework" for display.
 */
package com.jetbrains.rider.runtime.msNet

import com.jetbrains.rider.runtime.DotNetRuntimeType

object MsNetRuntimeType : DotNetRuntimeType(".NET Framework")
