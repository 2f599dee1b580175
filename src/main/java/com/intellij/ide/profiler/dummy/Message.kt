package com.intellij.ide.profiler.dummy

/** A message from the DTrace output reader to the dump parser. */
abstract class Message
