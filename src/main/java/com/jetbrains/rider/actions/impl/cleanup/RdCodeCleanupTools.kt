/*
 * Backs the platform's Tools interface with a single LocalInspectionToolWrapper around an
 * RdInspectionTool built for one profile name. Backend descriptors therefore resolve to that
 * wrapper. The constructor creates the wrapper and registers its highlight key when needed.
 * Element lookups all return the same wrapper, and per-element enabling follows
 * RiderCodeCleanupSupport's policy. Queries for scope states throw UnsupportedOperationException.
 */
package com.jetbrains.rider.actions.impl.cleanup

import com.intellij.codeInsight.daemon.HighlightDisplayKey
import com.intellij.codeInspection.ex.InspectionToolWrapper
import com.intellij.codeInspection.ex.LocalInspectionToolWrapper
import com.intellij.codeInspection.ex.ScopeToolState
import com.intellij.codeInspection.ex.Tools
import com.intellij.psi.PsiElement

// Backend generates descriptions that belongs to our virtual RdInspectionTool
// We need to provide Tools instance that handles resolving this inspection
// from java to LocalInspectionToolWrapper that represents RdInspectionTool
internal class RdCodeCleanupTools(profileName: String) : Tools {
    private val localInspectionToolWrapper : LocalInspectionToolWrapper
    init {
        localInspectionToolWrapper = LocalInspectionToolWrapper(RdInspectionTool(profileName))
        // Registers the key only when none exists for this id, so constructing several instances
        // never registers it twice.
        if (HighlightDisplayKey.findById(localInspectionToolWrapper.id) == null) {
            HighlightDisplayKey.register(
                localInspectionToolWrapper.shortName,
                localInspectionToolWrapper.displayName,
                localInspectionToolWrapper.id)
        }
    }
    /**
     * Ignores the element and always returns the one wrapper. getEnabledTool checks isEnabled
     * first instead.
     */
    override fun getInspectionTool(element: PsiElement?): InspectionToolWrapper<*, *> {
        return localInspectionToolWrapper
    }
    override fun getShortName(): String {
        return "RiderToolsStub"
    }
    override fun getTool(): InspectionToolWrapper<*, *> {
        return localInspectionToolWrapper
    }
    override fun getTools(): MutableList<ScopeToolState> {
        throw UnsupportedOperationException("getTools")
    }
    override fun collectTools(result: MutableList<ScopeToolState>): Nothing {
        throw UnsupportedOperationException("collectTools")
    }
    override fun getDefaultState(): ScopeToolState {
        throw UnsupportedOperationException("getDefaultState")
    }
    /**
     * The element-free check always reports enabled. The element overload below does the actual
     * filtering.
     */
    override fun isEnabled(): Boolean {
        return true
    }
    /**
     * A null element is never enabled. Otherwise the element is enabled only when its cleanup
     * support policy involves the backend.
     */
    override fun isEnabled(element: PsiElement?): Boolean {
        if (element != null) {
            var policy = RiderCodeCleanupSupport.getSupportPolicy(element)
            return policy.isBackendInvolved()
        }
        return false
    }
    /**
     * Returns null for a null element or one outside the backend's policy, and the wrapper
     * otherwise.
     */
    fun getEnabledTool(element: PsiElement?) : InspectionToolWrapper<*, *>? {
        if (isEnabled(element)) {
            return localInspectionToolWrapper
        }
        return null;
    }
}
