/*
 * Shows the host's active markup preview in a bottom tool window, only on Windows. The tool window
 * and its image pane are built lazily on the first non-null active preview, so no window appears
 * until something is previewed. Later changes update the tab title and the pane. A null preview
 * clears them only if the window already exists.
 */
package com.jetbrains.rider.preview

import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.jetbrains.rider.preview.view.ImagePreview
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.createLifetime
import icons.RiderIcons

class XamlPreviewManager(project: Project) : LifetimedProjectComponent(project)
{
    private val previewHost: MarkupPreviewHost = project.getComponent(MarkupPreviewHost::class.java)

    private val lazyPreviewPane = lazy {
        ImagePreview(project, previewHost.componentLifetime)
    }

    private val lazyContent = lazy {
        val window = ToolWindowManager.getInstance(project).registerToolWindow(
            "XAML Preview", false, ToolWindowAnchor.BOTTOM, project, true, false)

        ContentManagerWatcher(window, window.contentManager)

        window.setTitle("XAML Preview")
        window.setIcon(RiderIcons.ToolWindows.ToolWindowWPFPreview)

        val contentManager = window.contentManager
        val content = contentManager.factory.createContent(lazyPreviewPane.value, null as String?, false)
        // The single tab holding the pane cannot be closed by the user.
        content.isCloseable = false

        contentManager.addContent(content)
        content
    }

    init
    {
        if (SystemInfo.isWindows)
        {
            val lifetime = project.createLifetime()
            previewHost.loaded.advise(lifetime) {
                if (!it) return@advise

                // The view gives each active preview its own lifetime lt, which ends when the
                // value changes. updateMarkupPreview can therefore tie its work to that one
                // preview.
                previewHost.activePreview.view(lifetime) {
                    lt, preview ->
                    if (preview != null)
                    {
                        lazyContent.value.displayName = fileNameFromPath(preview.presentableName)
                        lazyPreviewPane.value.updateMarkupPreview(lt, preview)
                    }
                    else if (lazyContent.isInitialized())
                    {
                        // The isInitialized check avoids creating the tool window only to show an
                        // empty state.
                        lazyContent.value.displayName = "No active preview"
                        lazyPreviewPane.value.clear()
                    }
                }
            }
        }
    }

    private fun fileNameFromPath(path: String?): String
    {
        // Keeps the text after the last backslash, so "C:\App\Main.xaml" gives "Main.xaml". A name
        // with no backslash is returned whole, and null gives an empty string.
        return path?.substringAfterLast("\\").orEmpty()
    }
}
