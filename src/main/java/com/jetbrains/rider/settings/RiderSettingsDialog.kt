package com.jetbrains.rider.settings

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

/** The settings dialog's shared pieces: the icon marking a setting that no layer overrides. */
object RiderSettingsDialog {
  @get:JvmName("unlayeredSettingIconValue") private val unlayeredSettingIcon: Icon by lazy { IconLoader.getIcon("/rider/settings/unlayeredSetting.png") }

  @JvmStatic
  fun getUnlayeredSettingIcon(): Icon = unlayeredSettingIcon
}
