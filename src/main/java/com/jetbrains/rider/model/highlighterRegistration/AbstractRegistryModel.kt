/*
 * Abstract bindable base that adds no members of its own to RdBindableBase.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.RdBindableBase

abstract class AbstractRegistryModel : RdBindableBase()
