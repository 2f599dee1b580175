package com.jetbrains.rider.completion

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.completion.CompletionProcess
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementDecorator
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeInsight.lookup.impl.LookupImpl.FocusDegree
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.jetbrains.rider.model.CompletionMode
import com.jetbrains.rider.model.FocusBehaviour

/**
 * The when covers every CompletionType with no else branch, so a new enum constant stops
 * compilation instead of falling back; CLASS_NAME maps to Import.
 */
internal fun CompletionType.toModel() : CompletionMode {
    return when(this) {
        CompletionType.BASIC -> CompletionMode.Basic
        CompletionType.CLASS_NAME -> CompletionMode.Import
        CompletionType.SMART -> CompletionMode.Smart
    }
}

/**
 * Returns a character only when exactly one was added, e.g. old 10 and new 11 reads range 10..11;
 * deletions, multi-character insertions and a negative old offset give null.
 */
fun getTypedChar(editor: Editor, oldOffset: Int, newOffset: Int): Char? {
    val addedTextLength = newOffset - oldOffset

    if (addedTextLength == 1 && oldOffset <= newOffset && oldOffset >= 0) {
        val typedCharRange: TextRange = TextRange(oldOffset, newOffset)
        val typedCharCharSequence: String = editor.getDocument().getText(typedCharRange)

        return typedCharCharSequence.toCharArray().firstOrNull()
    }

    return null
}

fun tryGetReSharperItem(item: LookupElement?): ReSharperLookupItem? {
    if (item is ReSharperLookupItem) return item
    if (item is LookupElementDecorator<*>) {
        val delegate = item.delegate
        if (delegate is ReSharperLookupItem) return delegate
        return tryGetReSharperItem(delegate)
    }
    return null
}

/**
 * Unlike toModel, any type not listed, including BASIC, keeps the initial Basic value.
 */
internal fun toCompletionMode(type: CompletionType): CompletionMode {
    var mode = CompletionMode.Basic
    when(type) {
        CompletionType.CLASS_NAME -> mode = CompletionMode.Import
        CompletionType.SMART -> mode = CompletionMode.Smart
        else -> {}
    }
    return mode
}

/**
 * Hard and Soft map directly. For SoftWhenEmpty, an empty prefix stays unfocused, and a
 * non-numeric prefix focuses only when selecting autopopup suggestions by typed chars is enabled;
 * every other case keeps the lookup's current degree.
 */
fun FocusBehaviour.matchWithPrefix(indicator: CompletionProcess, lookup: LookupImpl, prefix: String): FocusDegree {

    if(!indicator.isAutopopupCompletion) return lookup.focusDegree

    val logger = Logger.getInstance("#com.jetbrains.rider.completion")

    logger.trace("applying focus behaviour from backend. Value is $this")

    val focusBehaviour = this
    when(focusBehaviour)
    {
        FocusBehaviour.Hard -> return FocusDegree.FOCUSED
        FocusBehaviour.Soft -> return FocusDegree.UNFOCUSED
        FocusBehaviour.SoftWhenEmpty ->
        {
            if (prefix.isEmpty()) return FocusDegree.UNFOCUSED
            // An all-digit prefix such as "42" never focuses here and falls through to the
            // lookup's current degree; the empty case was already returned, since all() is true on
            // an empty string.
            val isNumber = prefix.all { c:Char -> c.isDigit() }
            if (!isNumber && CodeInsightSettings.getInstance().SELECT_AUTOPOPUP_SUGGESTIONS_BY_CHARS) return FocusDegree.FOCUSED
        }
    }
    return lookup.focusDegree
}

@JvmName("getTypedCharOf")
fun Editor.getTypedChar(oldOffset: Int, newOffset: Int): Char? = getTypedChar(this, oldOffset, newOffset)

fun Editor.backendCompletionEnabled(): Boolean = RiderCompletionSupport.backendCompletionEnabled(this)

@JvmName("toCompletionModeOf")
internal fun CompletionType.toCompletionMode(): CompletionMode = toCompletionMode(this)

@JvmName("matchWithPrefixOf")
fun matchWithPrefix(focusBehaviour: FocusBehaviour, indicator: CompletionProcess, lookup: LookupImpl, prefix: String): FocusDegree =
    focusBehaviour.matchWithPrefix(indicator, lookup, prefix)
