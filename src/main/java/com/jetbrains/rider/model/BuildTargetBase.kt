/*
 * Abstract printable root type that BuildSession reads and writes polymorphically.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class BuildTargetBase : IPrintable {
}
