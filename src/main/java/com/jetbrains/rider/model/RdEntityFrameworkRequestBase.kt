/*
 * Common parent that gives every request type a log level and makes it printable.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class RdEntityFrameworkRequestBase(
  val logLevel: RdEntityFrameworkLogLevel
) : IPrintable {
}
