/*
 * Checks that MarkupPreviewHost loads once the backend reports that full startup finished, and
 * that it then mirrors the backend's previews. The backend answers ready by publishing one preview
 * and making it active. Removing that preview must clear both the host's active preview and its
 * list.
 */
package com.jetbrains.rider.preview

import com.intellij.idea.TestApplication
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.model.LoadResult
import com.jetbrains.rider.model.MarkupPreview
import com.jetbrains.rider.model.MarkupPreviewModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.util.reactive.IOptProperty
import org.testng.Assert.assertNotNull
import org.testng.annotations.AfterClass
import org.testng.annotations.Test

class MarkupPreviewTest {
    /**
     * AfterClass disposes the application once, after all of the class's tests.
     */
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun onceTheBackendLoadsThePreviewHostFollowsItsActivePreview() = withEditorSolution { solution ->
        assertNotNull(solution.project.getComponent(XamlPreviewManager::class.java))
        val host = solution.project.getComponent(MarkupPreviewHost::class.java)
        val back = MarkupPreviewModel.create(solution.wire.lifetime, solution.wire.back)
        // The preview is added only in answer to ready, so nothing appears unless the host sends
        // ready.
        back.ready.advise(solution.wire.lifetime) {
            back.availablePreviews["main"] = MarkupPreview("main", "C:\\App\\Main.xaml")
            back.activePreviewId.set("main")
        }
        (solution.back.solutionLifecycle.fullStartupFinished as IOptProperty<LoadResult>).set(LoadResult(10, false))
        waitFor("the active preview") { host.loaded.value && host.activePreview.value?.presentableName == "C:\\App\\Main.xaml" }

        back.availablePreviews.remove("main")
        waitFor("the removed preview to go") { host.activePreview.value == null && host.previews.isEmpty() }
    }
}
