/*
 * The per-language policy registered under com.intellij.backend.actions.support: a language that has
 * one sends its actions to the backend first.
 */
package com.jetbrains.rider.actions

import com.intellij.psi.PsiFile

open class RiderActionSupportPolicy {
    open fun getCallStrategy(psiFile: PsiFile, offset: Int?, reSharperId: String): RiderActionCallStrategy =
        RiderActionCallStrategy.BACKEND_FIRST
}
