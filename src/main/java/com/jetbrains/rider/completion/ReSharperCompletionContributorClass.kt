/*
 * The completion contributor of the languages the backend completes: it makes sure (on the UI
 * thread) a backend completion session runs for the request and adds the session's items that
 * match the identifier prefix before the caret, first the light ones, then the advanced ones.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime

class ReSharperCompletionContributor : CompletionContributor() {
    override fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) {
        val editor = parameters.editor
        val project = editor.project ?: return
        if (!RiderCompletionSupport.backendCompletionEnabled(editor, parameters.offset)) return
        val host = project.getComponent(PreemptiveCompletionHost::class.java) ?: return

        getApplication().invokeAndWait { host.ensureCompletionIsRunning(parameters.completionType, parameters.isAutoPopup) }
        val prefixed = result.withPrefixMatcher(getCompletionPrefix(parameters.offset, parameters.originalFile))
        Lifetime.using { lifetime ->
            host.consumeLightItemsSetFocus(prefixed, lifetime) { prefixed.prefixMatcher.prefixMatches(it) }
            host.consumeAdvancedItems(prefixed, lifetime)
        }
        result.stopHere()
    }
}
