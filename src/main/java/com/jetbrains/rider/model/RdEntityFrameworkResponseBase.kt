/*
 * Shared immutable fields of every response: title, success flag and log text.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.util.string.IPrintable

abstract class RdEntityFrameworkResponseBase (
  val title: String,
  val isSuccessful: Boolean,
  val processLog: String
) : IPrintable {
}
