package com.jetbrains.rider.usages

import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageView
import javax.swing.Icon

/** The one group above all usages of a view; every instance stands for the same group. */
class RiderRootUsageGroup : UsageGroup {
    override fun getIcon(isOpen: Boolean): Icon? = null
    override fun getText(view: UsageView?): String = "Usages"
    override fun isValid() = true
    override fun update() {}
    override fun navigate(requestFocus: Boolean) {}
    override fun canNavigate() = false
    override fun canNavigateToSource() = false
    override fun compareTo(other: UsageGroup?) = 0
    override fun equals(other: Any?) = other is RiderRootUsageGroup
    override fun hashCode() = RiderRootUsageGroup::class.java.hashCode()
}
