/*
 * Settings page titled XAML preview, with no help topic override.
 */
package com.jetbrains.rider.settings.simple.implementation

import com.jetbrains.rider.settings.simple.SimpleOptionsPage

class XamlPreviewOptionsPage : SimpleOptionsPage("XAML preview", "XamlPreviewOptionsPage")
