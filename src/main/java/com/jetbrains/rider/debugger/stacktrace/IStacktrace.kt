/*
 * Describes one stack trace to show: an identity, a caption and its text.
 */
package com.jetbrains.rider.debugger.stacktrace

interface IStacktrace {
  val id : Any
  val title : String
  val text : String
}
