/*
 * The search side of the Go to Action part of the Alt+Enter popup: the text searched for, and
 * whether the results for it are in.
 */
package com.jetbrains.rider.intentions.altEnter

import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.IPropertyView

interface GotoActionController {
    val searchString: IProperty<String>
    val isReady: IPropertyView<Boolean>
}
