/*
 * Holds a Java process's pid, main class name and JVM arguments.
 */
package com.intellij.ide.profiler.dummy

data class JavaProcess(val pid: Int, val mainClass: String, val jvmArgs: String)
