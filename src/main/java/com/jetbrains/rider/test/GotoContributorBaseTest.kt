/*
 * Runs a goto-by-name contributor model against a test solution and writes the names it returns
 * for each pattern into a gold file. Every entry point goes through runWithGold, which opens the
 * file, waits until the model can answer, and then hands a printer to executeWithGold.
 * withGotoSession puts a mock search-everywhere popup into the project user data and creates the
 * model once. It then lends a getter that sets the current search pattern around each query, and
 * it removes the popup after the lambda returns. getNamesInterruptable runs such a getter as a
 * cancellable background task and pumps messages until it finishes or times out.
 */
package com.jetbrains.rider.test

import com.intellij.ide.actions.SearchEverywhereAction
import com.intellij.ide.util.gotoByName.ChooseByNamePopup
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.openapi.util.Disposer
import com.intellij.ui.popup.mock.MockConfirmation
import com.jetbrains.rider.gotoType.ReSharperGotoContributorBase
import com.jetbrains.rider.model.findUsagesHost
import com.jetbrains.rider.model.gotoModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.test.framework.executeWithGold
import com.jetbrains.rider.test.framework.flushQueues
import com.jetbrains.rider.test.scriptingApi.wait
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.whenTrue
import java.io.PrintStream

@Suppress("FunctionName")
abstract class GotoContributorBaseTest : FeatureTestBaseWithTextControl() {
    override val solutionDirectoryName = "GotoContributor"
    /**
     * Called once per withGotoSession, so every session queries a fresh model instance.
     */
    abstract fun createModel(): ReSharperGotoContributorBase
    override val waitForCaches = true

    private fun runWithGold(function: (PrintStream)->Unit){
        openFileAndSetCaret(caretPosition!!)

        wait(5_000)

        // Waits up to 10 seconds until a wildcard query returns at least one name, meaning the
        // caches can answer; each check opens its own short goto session.
        pumpMessages(10_000){getNames("*").isNotEmpty()}
        wait(5_000)
        flushQueues()


        executeWithGold(testFile, action = function)

    }

    fun doTest(vararg patterns: String) {
        runWithGold { printer ->
            for(pattern in patterns) {
                val names = getNames(pattern)
                printer.println("==== pattern $pattern ====")
                names.forEach { printer.println(it)}
            }
        }
    }

    fun doStressTest(vararg patterns: String){
        runWithGold{ printer ->
            withGotoSession {
                // Runs 1000 rounds with libraries included and a timeout of 0, so each query is
                // cancelled as soon as its task has published an indicator; these results are
                // discarded, and only the final pass below is printed.
                for (i in 0 until 1000)
                    for (pattern in patterns) {
                        getNamesInterruptable(it, pattern, true, 0)
                    }

                for (pattern in patterns) {
                    // With a 10-second timeout the query is expected to finish uncancelled, which
                    // the !! on the next use relies on.
                    val names = getNamesInterruptable(it, pattern, false, 10_000)
                    printer.println("==== pattern $pattern ====")
                    names!!.forEach { printer.println(it)}
                }
            }
        }
    }

    fun doTestWithSlowTyping(vararg patterns: String){
        runWithGold { printer ->
            for (pattern in patterns)
                withGotoSession {
                    for (i in 0..pattern.length) {
                        // Simulates typing one prefix at a time with a timeout of i squared ms:
                        // for "Foo" the prefixes "", "F", "Fo" and "Foo" get 0, 1, 4 and 9 ms, so
                        // early queries are mostly cancelled before the full pattern gets 10
                        // seconds.
                        getNamesInterruptable(it, pattern.substring(0, i), false, i * i)
                    }
                    val names = getNamesInterruptable(it, pattern, false, 10_000)
                    printer.println("==== pattern $pattern ====")
                    names!!.forEach { printer.println(it)}
                }
        }
    }


    fun doTestWithFindUsages(vararg patterns: String){
        runWithGold { printer ->
            for (pattern in patterns) {
                withGotoSession {
                    for (i in 0..pattern.length) {
                        getNamesInterruptable(it, pattern.substring(0, i), false, 1_000)
                    }

                    getNamesInterruptable(it, pattern, false, 10_000)
                    // After the final query the goto model must hold exactly one search popup,
                    // because single() throws on zero or several.
                    val (_, popup) = project.solution.gotoModel.searchPopups.entries.single()
                    val search = popup.createUsagesSession.sync(Unit)

                    printer.println("==== pattern $pattern ====")
                    val lifetime = Lifetime.eternal

                    // wait for the search to complete, then sort the usages to keep the output predictable
                    val waitForSessionLifetime = Lifetime.create(lifetime)
                    var isComplete = false
                    try {
                        // Only the find-usages session whose gotoSessionKey equals the value
                        // returned by sync is handled; every other session is ignored.
                        project.solution.findUsagesHost.sessions.view(waitForSessionLifetime.lifetime) { sessionLifetime, usages ->
                            if (usages.value.gotoSessionKey == search)
                                usages.value.isSearchComplete.whenTrue(sessionLifetime) { _ ->
                                    usages.value
                                        .usages
                                        .items
                                        .flatMap { it.value }
                                        .sortedBy { it.text }
                                        .forEach { printer.println(it.text) }

                                    isComplete = true
                                }

                        }

                        pumpMessages(10_000) {isComplete}
                    } finally {
                        // Ending the view lifetime detaches the handler so it cannot print into a
                        // later pattern's output.
                        waitForSessionLifetime.terminate()
                    }
                }

            }
        }
    }



    internal fun<T> withGotoSession(function: ((String, Boolean)->Array<String>)->T): T{

        val listPopupStep = BaseListPopupStep<String>("", "")
        val confirmation = MockConfirmation(listPopupStep, "")
        project.putUserData(SearchEverywhereAction.SEARCH_EVERYWHERE_POPUP, confirmation)
        val model = createModel()

        return try { function{ pattern, allIncluded ->
            project.putUserData(ChooseByNamePopup.CURRENT_SEARCH_PATTERN, pattern)
            val res = model.getNames(project, allIncluded)
            logger.info( "[GotoTest] got ${res.size} names in the model")
            // Sorts in place so the gold output does not depend on the model's ordering; the
            // pattern is then reset to empty for the next caller.
            res.sort()
            project.putUserData(ChooseByNamePopup.CURRENT_SEARCH_PATTERN, "")
            res
        } } finally {
                Disposer.dispose(confirmation)
                project.putUserData(SearchEverywhereAction.SEARCH_EVERYWHERE_POPUP, null)
            }

    }

    private fun getNames(pattern: String): Array<String> {
        return withGotoSession { it(pattern, false) }
    }


    /**
     * Returns null when the query was cancelled before it produced a result.
     */
    internal fun getNamesInterruptable(singleGetter: (String, Boolean)->Array<String>, pattern: String, includeLibs: Boolean, timeoutMs: Int): Array<String>? {

        val startTime = System.currentTimeMillis()

        var outerIndicator: ProgressIndicator? = null
        var isTaskRunning = true
        var result: Array<String>? = null
        val task = object : Task.Backgroundable(project, "Test goto get names async", true) {
            override fun run(indicator: ProgressIndicator) {
                try {
                    outerIndicator = indicator
                    result = singleGetter(pattern, includeLibs)
                } finally {
                    isTaskRunning = false
                }
            }

            // Together with shouldStartInBackground, makes the task run in the background instead
            // of as a modal dialog.
            override fun isHeadless(): Boolean = false

            override fun shouldStartInBackground(): Boolean = true
        }
        ProgressManager.getInstance().run(task)

        pumpMessages {
            // Cancellation needs the indicator, so before the task has started the loop keeps
            // pumping even past the timeout.
            if (System.currentTimeMillis() - startTime >= timeoutMs && outerIndicator != null) {
                val indicator = outerIndicator!!
                indicator.cancel()
                ProgressManager.canceled(indicator)
                return@pumpMessages true
            }

            return@pumpMessages result != null
        }

        // Waits for run's finally block so that result is no longer being written when it is
        // returned.
        pumpMessages{ !isTaskRunning}

        return result
    }
}
