package com.jetbrains.rider.usages

import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageView
import javax.swing.Icon

/** A group made on this side for usages the backend gave no groups for: a text and an icon, equal by text. */
class RiderStubUsageGroup(val text: String, private val icon: Icon?) : UsageGroup {
    override fun getIcon(isOpen: Boolean) = icon
    override fun getText(view: UsageView?) = text
    override fun isValid() = true
    override fun update() {}
    override fun navigate(requestFocus: Boolean) {}
    override fun canNavigate() = false
    override fun canNavigateToSource() = false
    override fun compareTo(other: UsageGroup?) = text.compareTo(other?.getText(null) ?: "")
    override fun equals(other: Any?) = other is RiderStubUsageGroup && other.text == text
    override fun hashCode() = text.hashCode()
}
