/*
 * Converts each map entry to a StringPair of its key and value, in the map's iteration order; an
 * empty map gives an empty list.
 */
package com.jetbrains.rider.run

import com.jetbrains.rider.model.debuggerWorker.StringPair

val Map<String,String>.toModelMap: List<StringPair> get() = map { (k,v) -> StringPair(k,v) }
