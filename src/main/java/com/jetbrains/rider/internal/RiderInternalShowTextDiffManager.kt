/*
 * Opens IntelliJ diff windows that compare plain-text snippets, either two titled ones side by
 * side or any list of them. Each snippet becomes content from the shared DiffContentFactory, and
 * the request goes to DiffManager with no project.
 */
package com.jetbrains.rider.internal

import com.intellij.diff.DiffContentFactory
import com.intellij.diff.DiffManager
import com.intellij.diff.requests.DiffRequest
import com.intellij.diff.requests.SimpleDiffRequest

object RiderInternalShowTextDiffManager {

    private val contentFactory = DiffContentFactory.getInstance()

    private val diffManager = DiffManager.getInstance()

    fun showDiff(windowTitle: String, first: TextDiffPresentationData, second: TextDiffPresentationData) {
        val request = SimpleDiffRequest(windowTitle,
            contentFactory.create(first.text),
            contentFactory.create(second.text),
            first.title,
            second.title)

        showDiffRequest(request)
    }

    /**
     * Contents and titles are mapped from the same list, so the n-th title labels the n-th text.
     */
    fun showDiff(windowTitle: String, data: List<TextDiffPresentationData>) {
        val request = SimpleDiffRequest(windowTitle,
            data.map {contentFactory.create(it.text)},
            data.map {it.title})

        showDiffRequest(request)
    }

    private fun showDiffRequest(request: DiffRequest) {
        // Passing null means the window is not tied to any open project.
        diffManager.showDiff(null, request)
    }
}
