/*
 * A backend feature (typing assists, completion, highlighting, actions...) that is on for some
 * languages only.
 */
package com.jetbrains.rider.platform

import com.intellij.lang.Language

interface RiderBackendFeatureSupportProvider {
    fun isAvailable(language: Language): Boolean
}
