/*
 * Decides whether completion preselects the first suggestion. Outside backend completion it always
 * preselects. It also preselects when the current completion, the lookup, the project or the
 * completion disposable is missing, or when that disposable is disposed. A prefix made only of
 * digits never preselects. Otherwise it blocks until PreemptiveCompletionHost reaches
 * LightCompleted, then preselects only if matchWithPrefix gives a focused lookup.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionPreselectionBehaviourProvider
import com.intellij.codeInsight.completion.CompletionService
import com.intellij.codeInsight.completion.CompletionUtil
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Disposer
import com.jetbrains.rider.util.idea.createLifetime

class RiderPreselectionStrategy() : CompletionPreselectionBehaviourProvider() {
    val logger: Logger = Logger.getInstance("#com.jetbrains.rider.completion.RiderPreselectionStrategy")

    override fun shouldPreselectFirstSuggestion(parameters: CompletionParameters): Boolean {
        val file = parameters.originalFile
        if (!RiderCompletionSupport.backendCompletionEnabled(file, parameters.offset))
            return true

        // The prefix is read with C# identifier character rules, whatever the file's language.
        val prefix = CompletionUtil.findIdentifierPrefix(parameters.originalPosition, parameters.offset,
                CustomCharPattern.customCharacter().csharpIdentifierPart(),
                CustomCharPattern.customCharacter().csharpIdentifierStart())
        if (logger.isTraceEnabled) logger.trace("prefix = $prefix. parameters.originalFile =\n${parameters.originalFile.text}" +
                "\n parameters.offset = ${parameters.offset}")
        // A prefix such as "42" returns false here, before any wait on the backend.
        if (prefix.isNotEmpty() && prefix.all { it.isDigit() }) {
            return false
        }
        val currentCompletion = CompletionService.getCompletionService().currentCompletion
                ?: return true
        val activeLookup = LookupManagerImpl.getActiveLookup(parameters.editor) as? LookupImpl
                ?: return true
        val editor = parameters.editor
        val project = editor.project ?: return true
        val disposable = CompletionService.getCompletionService().currentCompletion as? Disposable ?: return true
        if (Disposer.isDisposed(disposable))
            return true
        // This lifetime comes from the completion's disposable and is what the wait below is
        // given.
        val lifetime = disposable.createLifetime()
        val component = project.getComponent(PreemptiveCompletionHost::class.java)
                ?: throw IllegalStateException("Component ${PreemptiveCompletionHost::class.java} not found in container $project")
        component.waitForResults(lifetime, CompletionSessionState.LightCompleted)
        val backendFocusBehaviour = component.backendFocusBehaviour
        return matchWithPrefix(backendFocusBehaviour, currentCompletion, activeLookup, prefix) == LookupImpl.FocusDegree.FOCUSED
    }
}
