/*
 * Wraps a Kotlin lambda as a Runnable and discards its return value.
 */
package com.jetbrains.rider.test

class Function0Runnable(private val function : () -> Any) : Runnable{
  override fun run() {
    function()
  }
}
