/*
 * Quick Documentation goes to the backend, which opens a quick doc session for what is at the
 * caret; QuickDocHost shows it through the documentation manager.
 */
package com.jetbrains.rider.quickDoc

import com.jetbrains.rider.actions.base.RiderActionOverride

class RiderQuickDocAction : RiderActionOverride("QuickJavaDoc", "QuickJavaDoc")
