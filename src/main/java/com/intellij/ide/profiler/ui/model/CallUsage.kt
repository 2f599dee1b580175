package com.intellij.ide.profiler.ui.model

/** One call in a flame chart: what was called, how often, and its share of the parent's and of all calls. */
interface CallUsage<T> {
  val call: T
  var invocationCount: Long
  var percentageOfParentCall: Float
  var percentageOfAllCalls: Float
}

/** Splits a qualified name at [separator] into its qualifier parts and its last part. */
fun splitName(name: String, separator: String): Pair<List<String>, String> {
  val parts = name.split(separator)
  return parts.dropLast(1) to parts.last()
}
