/*
 * Keeps an application-wide registry of internal flags, reached through the companion getter,
 * which throws instead of returning null when the component is missing. Flags enter only through
 * register, which deduplicates by key so that the first flag with a given key wins. createFlag
 * picks the flag type from the runtime type of the default value and then registers the flag. The
 * aggregate queries scan the registered list in registration order.
 */
package com.jetbrains.rider.internal.flags

import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.components.ComponentManager
import com.jetbrains.rider.util.idea.getApplication
import java.awt.Color
import javax.naming.OperationNotSupportedException

class RiderInternalFlags: ApplicationComponent {
  companion object {
    fun getInstance(): RiderInternalFlags {
        val application: ComponentManager = getApplication()
        return application.getComponent(RiderInternalFlags::class.java)
            ?: throw IllegalStateException("Component ${RiderInternalFlags::class.java} not found in container $application")
    }
  }

  override fun getComponentName(): String = javaClass.name
  override fun initComponent() {

  }

  override fun disposeComponent() {

  }

  private val flagSet = hashSetOf<String>()
  private val allFlags = arrayListOf<IRiderInternalFlag>()

  fun getAll(): List<IRiderInternalFlag> =  allFlags

  /**
   * True only when some flag both needs a restart and differs from its value at startup, so an
   * empty registry gives false, while isInDefaultState on an empty registry gives true.
   */
  fun isRestartNeeded() =  getAll().any { it.isRestartRequired && it.isChangedSinceAppStart }

  fun restoreDefaults() = getAll().forEach{it.resetToDefault()}

  fun isInDefaultState() = getAll().all { !it.isChangedFromDefault }

  /**
   * A later flag whose key is already present is not stored but is still returned, so the caller
   * may hold an object that getAll and the aggregate queries never see.
   */
  fun <T : IRiderInternalFlag> register(flag: T): T {
    if (flag.key !in flagSet) {
      flagSet.add(flag.key)
      allFlags.add(flag)
    }
    return flag
  }

  /**
   * For example, a default of 5 yields an Int flag, while a Long or Double default reaches the
   * else branch and throws.
   */
  private fun <T> createFlag(key: String, defaultValue: T, description: String = "", isRestartNeeded: Boolean = false) = when (defaultValue) {
    is Boolean  -> RiderInternalFlag(key, defaultValue, description, isRestartNeeded, RiderInternalFlag.FlagType.Boolean)
    is String   -> RiderInternalFlag(key, defaultValue, description, isRestartNeeded, RiderInternalFlag.FlagType.String)
    is Int      -> RiderInternalFlag(key, defaultValue, description, isRestartNeeded, RiderInternalFlag.FlagType.Int)
    is Color    -> RiderInternalFlag(key, defaultValue, description, isRestartNeeded, RiderInternalFlag.FlagType.Color)
    else        -> throw OperationNotSupportedException("Error in RiderInternalFlag registration ($key)")
  }.let(::register)

}
