/*
 * Holds the settings model created on the warm protocol and bound to this component's lifetime;
 * the settings manager reads its SDK and NDK path properties.
 */
package com.jetbrains.rider.run.xamarin.android

import com.jetbrains.rider.model.XamarinSettingsHostModel
import com.jetbrains.rider.protocol.getWarmProtocol
import com.jetbrains.rider.util.idea.LifetimedApplicationComponent
import com.jetbrains.rider.util.idea.application

class XamarinSettingsHost : LifetimedApplicationComponent() {

    val model = XamarinSettingsHostModel.create(componentLifetime, application.getWarmProtocol().protocol)
}
