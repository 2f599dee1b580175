/*
 * Carries whether all bulb items were collected and, if not, why.
 */
package com.jetbrains.rider.inTests

data class BulbItemsTestInfo(val isCollectedAllItems: Boolean, val reason: String)
