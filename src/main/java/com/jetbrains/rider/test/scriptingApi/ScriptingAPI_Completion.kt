/*
 * Drives and checks IDE code completion from tests: it triggers completion actions, pumps events
 * until the lookup popup reaches an expected state, checks its items and focus degree, and selects
 * and accepts items. Wait helpers call waitAndPump with a timeout. When anything is thrown there,
 * they log what is visible, usually hide the active lookup, and fail the test with a dumpLookup
 * report. Completion triggers hide any lookup first, and every action run through callAction ends
 * with waitBackend, so the next step sees the backend's result.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.codeInsight.completion.CompletionPhase
import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.Function
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rider.completion.tryGetReSharperItem
import com.jetbrains.rider.internal.flags.RiderInternalFlags
import com.jetbrains.rider.test.framework.getFrameworkLogger
import com.jetbrains.rider.test.framework.waitBackend
import com.jetbrains.rider.util.idea.waitAndPump
import com.jetbrains.rider.util.lifetime.Lifetime
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlin.test.fail

fun EditorImpl.waitForCompletion() {
    try {
        // Polls for up to 15000 ms until the completion service reaches the ItemsCalculated phase.
        waitAndPump(Lifetime.Eternal, { CompletionServiceImpl.isPhase(CompletionPhase.ItemsCalculated ::class.java) }, 15000)
    } catch (e: Throwable) {
        getFrameworkLogger().warn("Failed waiting for completion phase. Current phase is :" + CompletionServiceImpl.getCompletionPhase().javaClass.canonicalName)

        val lookupManager = LookupManager.getInstance(project!!)
        val lookup = lookupManager.activeLookup

        // Both branches end in the fail below; the log only records whether a lookup was already
        // showing. The lookup is hidden only when none is active.
        if (lookup != null) {
            getFrameworkLogger().info("Use currently active lookup that has ${lookup.items.size} items.")
        } else {
            LookupManager.getInstance(project!!).hideActiveLookup()
            getFrameworkLogger().error(e)
        }

        fail("$e")
    }
}

fun EditorImpl.waitTillFirstItemAppearsInLookup() {
    try {
        getFrameworkLogger().info("Start waiting for lookup")
        // A missing lookup counts as not ready. The condition holds only once the active lookup
        // has a current (selected) item.
        waitAndPump(Lifetime.Eternal, { LookupManagerImpl.getActiveLookup(this)?.currentItem != null }, 15000) { "Waiting lookup appears" }
        getFrameworkLogger().info("Lookup is shown")
    } catch (e: Throwable) {
        hideLookup()
        fail("$e: Lookup is not shown")
    }
}

fun EditorImpl.waitLookupItems(vararg items: String, checkExactMatch: Boolean = false) {
    try {
        getFrameworkLogger().info("Start waiting for lookup items")
        // Every expected string must be present; with checkExactMatch the counts must also match.
        // Expected ["a","b"] against lookup ["a","b","c"] passes normally but fails exact, since 2
        // != 3. Timeout is 35000 ms.
        waitAndPump(Lifetime.Eternal,
                { LookupManagerImpl.getActiveLookup(this)?.let { lookup ->
                    val lookUpStrings = lookup.items.map { it.lookupString }

                    (!checkExactMatch || items.size == lookUpStrings.size) && items.all { it in lookUpStrings }
                } ?: false},
                35000) { "Waiting for lookup or lookup items to appear" }
        getFrameworkLogger().info("Lookup items are present")
    } catch (e: Throwable) {
        val lookupManager = LookupManager.getInstance(project!!)
        val activeLookup = lookupManager.activeLookup

        val lookup = activeLookup as? LookupImpl

        val errorMessage =
            if (lookup == null) {
                "Lookup is not present"
            } else {
                // Recomputed from the lookup as it is at failure time, so it reflects the final
                // contents rather than any earlier poll.
                val missing = items.filter { item -> !lookup.items.map { it.lookupString }.contains(item) }

                "Missing items in lookup: [${missing.joinToString()}]\n" +
                    "Expected ${if (checkExactMatch) "exact" else ""} lookup items: [${items.joinToString()}],\n" +
                    "but found:\n${dumpLookup(lookup)}"
            }

        lookupManager.hideActiveLookup()

        fail("$e:\n$errorMessage")
    }
}

/**
 * Empty list when no lookup is active, so callers never get null.
 */
@JvmName("lookupItemsOf") fun getLookupItems(editor: EditorImpl) = editor.getLookupItems()

fun EditorImpl.getLookupItems() =
    LookupManager.getActiveLookup(this)?.items ?: emptyList()

val EditorImpl.lookupItemsCount: Int
    get() = getLookupItems().size

val EditorImpl.currentLookupItemString: String
    get() {
        // Throws NullPointerException if there is no active lookup or it has no current item.
        val lookup = LookupManager.getActiveLookup(this)!!
        return lookup.currentItem!!.lookupString
    }

fun EditorImpl.hideLookup() {
    getFrameworkLogger().info("hide lookup manually from test")
    LookupManager.getInstance(this.project!!).hideActiveLookup()
}

fun EditorImpl.checkIsHardLookUpFocus() {
    // FOCUSED is treated as hard focus; checkLookupFocus itself throws if no lookup is active.
    if (!this.checkLookupFocus(LookupImpl.FocusDegree.FOCUSED))
        throw IllegalArgumentException("lookup focus is not hard")
}

fun EditorImpl.checkIsSoftLookUpFocus() {
    // UNFOCUSED is treated as soft focus.
    if (!this.checkLookupFocus(LookupImpl.FocusDegree.UNFOCUSED))
        throw IllegalArgumentException("lookup focus is not soft")
}

fun EditorImpl.assertLookupContains(items: Array<String>, checkFocus: Boolean = true) {
    waitLookupItems(*items)
    if (checkFocus)
        // Soft focus is waited for with a 1000 ms timeout after the items appear.
        waitSoftLookUpFocus()
}

fun EditorImpl.assertLookupContainsExact(vararg items: String) {
    waitLookupItems(*items, checkExactMatch = true)
}

fun EditorImpl.assertLookupNotContains(vararg items: String) {
    // Without this wait getLookupItems could return an empty list and the assertion would pass
    // trivially.
    waitTillFirstItemAppearsInLookup()
    val lookupItems = getLookupItems().map { it.lookupString }
    assertTrue(
        lookupItems.all { !items.contains(it) },
            "Lookup items: $lookupItems does include some unexpected items from the list: [${items.joinToString(", ")}]"
        )
}

fun EditorImpl.assertCurrentLookupItemEquals(item: String) {
    waitLookupItems(item)
    // The current item is compared only after hard focus, waited for up to 1000 ms.
    waitHardLookUpFocus()
    assertEquals(item, currentLookupItemString,
        "Expected item in lookup: '$item', but found: '${currentLookupItemString}'")
}


fun EditorImpl.callBasicCompletion() {
    // Starts from no active lookup before invoking the action.
    hideLookup()
    callAction("CodeCompletion")
}

fun EditorImpl.callClassNameCompletion() {
    hideLookup()
    callAction("ClassNameCompletion")
}

fun EditorImpl.callSmartCompletion() {
    hideLookup()
    callAction("SmartTypeCompletion")
}

fun EditorImpl.completeStatement() =
    this.callAction("EditorCompleteStatement")

fun EditorImpl.chooseLookupItemCompleteStatement() =
    this.callAction("EditorChooseLookupItemCompleteStatement")

fun EditorImpl.callAction(actionId: String, repeat: Int = 1) {
    val project = this.project!!
    // A repeat of 0 or less gives an empty range, so no action runs but the backend is still
    // awaited.
    for (i in 1..repeat) {
        executeAction(actionId)
    }
    waitBackend(project)
}

fun callAction(project: Project, actionId: String, repeat: Int = 1) {
    for (i in 1..repeat) {
        executeAction(actionId)
    }
    waitBackend(project)
}

fun EditorImpl.ensureThereIsNoLookup(milliseconds: Long = 1000) {
    // Waits first so a lookup that opens late can be seen; a lookup with zero items is still
    // accepted.
    waitInternal(milliseconds)
    val lookup = LookupManager.getActiveLookup(this) as? LookupImpl
    if (lookup != null && lookupItemsCount != 0) {
        throw IllegalArgumentException("Expected to be no active lookup at this point, but found: ${dumpLookup(lookup)}")
    }
}

fun EditorImpl.warmUpCompletion() {
    getFrameworkLogger().info("warming up completion...")
    // Runs one full basic completion cycle and closes it, leaving no lookup behind.
    hideLookup()
    callBasicCompletion()
    waitForCompletion()
    LookupManager.getInstance(project!!).hideActiveLookup()
    getFrameworkLogger().info("completion warm up finished")
}

fun EditorImpl.completeWithEnter(item: String? = null) {
    // With a null item the currently selected entry is accepted as is.
    if (item != null)
        this.selectLookupItem(item)

    this.callAction("EditorChooseLookupItem")
}

fun EditorImpl.completeWithTab(item: String? = null) {
    if (item != null)
        this.selectLookupItem(item)

    this.callAction("EditorChooseLookupItemReplace")
}

fun EditorImpl.completeWithSpace(item: String? = null) {
    if (item != null)
        this.selectLookupItem(item)

    // Accepts by typing whitespace instead of running a choose action.
    this.pressWhitespace()
}

fun withDisabledCompletion(action: () -> Unit) {
    try {
        disableCompletionOnBackend()
        action()
    } finally {
        // Runs even if action throws, so the flag is always restored.
        enableCompletionOnBackend()
    }
}

fun disableCompletionOnBackend() {
    // singleOrNull gives null when zero or several flags share the key. That case only logs an
    // error and throws nothing, so the test goes on.
    val shouldForbidCompletion = RiderInternalFlags.getInstance().getAll().singleOrNull { it.getKey() == "completion.shouldForbidCompletion" }
    if (shouldForbidCompletion != null) {
        shouldForbidCompletion.setAnyValue(false)
    } else {
        getFrameworkLogger().error("disableCompletionOnBackend: Cannot set flag")
    }
}

fun enableCompletionOnBackend() {
    val shouldForbidCompletion = RiderInternalFlags.getInstance().getAll().singleOrNull { it.getKey() == "completion.shouldForbidCompletion" }
    if (shouldForbidCompletion != null) {
        // Sets the same flag that disableCompletionOnBackend sets to false back to true.
        shouldForbidCompletion.setAnyValue(true)
    } else {
        getFrameworkLogger().error("enableCompletionOnBackend: Cannot set flag")
    }
}

fun dumpLookup(activeLookup: LookupImpl): String =
    buildString {
        appendln("Lookup dump:")
        val lookupElement = activeLookup.currentItem
        // Prints 'null' when nothing is selected; the prefix line appears only for a non-null
        // item.
        appendln("selected: '$lookupElement'")
        if (lookupElement != null) {
            appendln("prefix: '${activeLookup.itemPattern(lookupElement)}'")
        }
        getLookupElementWeights(activeLookup, false).forEach { weight -> appendln(weight) }
    }

// One line per lookup element: its relevance weights and the ReSharper priority
private fun getLookupElementWeights(lookup: LookupImpl, hideSingleValued: Boolean): List<String> {
    // When there are items but no relevance data, each item gets an empty weight list so it still
    // gets a line.
    val weights = lookup.getRelevanceObjects(lookup.items, hideSingleValued).toMutableMap()
    if (weights.isEmpty() && lookup.items.isNotEmpty()) {
        for (element in lookup.items) {
            weights[element] = ContainerUtil.newArrayList()
        }
    }
    return ContainerUtil.map(weights.entries) { entry ->
        val resharperPriority = tryGetReSharperItem(entry.key)?.completionItem?.priority
        val joinedWeights = StringUtil.join(entry.value, Function<Pair<String, Any>, String> { pair -> "${pair.first}=${pair.second}" }, ", ")
        "${entry.key.lookupString}\t$joinedWeights, R#priority=$resharperPriority"
    }
}

private fun EditorImpl.selectLookupItem(item: String) {
    getFrameworkLogger().info("Selecting item in lookup: '$item'")
    val lookupManager = LookupManagerImpl.getInstance(project!!)
    val lookup = lookupManager.activeLookup as? LookupImpl ?: throw IllegalArgumentException("Lookup is not shown")
    val lookupItems = lookup.items.map { it.lookupString }
    // Fails early with a dump when the string is absent from the lookup.
    assertTrue(lookupItems.contains(item), "Can not find expected item: '$item' in lookup: ${dumpLookup(lookup)}")

    // Direction is chosen once, from the starting index against the first index with that string.
    // From 0 to 3 it presses down three times.
    val currentIndex = lookup.selectedIndex
    val expectedIndex = lookup.items.map { it.lookupString }.indexOf(item)

    var index = 0
    getFrameworkLogger().info("Current lookup item: '${lookup.currentItem?.lookupString}'")
    // index++ is post-increment, so at most items.size arrow presses happen before the loop gives
    // up.
    while (lookup.currentItem?.lookupString != item && lookup.items.size > index++) {
        if (currentIndex < expectedIndex)
            this.pressDownArrow()
        else
            this.pressUpArrow()

        getFrameworkLogger().info("Select lookup item: '${lookup.currentItem?.lookupString}'")
    }

    // Reached when the arrows never landed on the item, for example if the selection moved
    // unexpectedly.
    if (lookup.currentItem?.lookupString != item)
        fail("Processed all lookup items. Current item: '${lookup.currentItem}'. Can not find expected item: '$item' in lookup: ${dumpLookup(lookup)}")
}

private fun EditorImpl.checkLookupFocus(focusDegree: LookupImpl.FocusDegree) =
    LookupManager.getActiveLookup(this)!!.let { (it as LookupImpl).focusDegree == focusDegree}

private fun EditorImpl.waitHardLookUpFocus() =
    waitAndPump(Lifetime.Eternal, { checkLookupFocus(LookupImpl.FocusDegree.FOCUSED) }, 1000) { "Timeout waiting for hard lookup focus" }

private fun EditorImpl.waitSoftLookUpFocus() =
    waitAndPump(Lifetime.Eternal, { checkLookupFocus(LookupImpl.FocusDegree.UNFOCUSED) }, 1000) { "Timeout waiting for soft lookup focus" }
