/*
 * Adapts one backend template category into a RiderProjectTemplate for the new-project dialog. The
 * name comes from the category, the icon from a fixed name-to-resource table, and the keywords
 * from the category name plus every option name found by walking nested group parameters.
 * createGenerator picks the generator from the category content. Content of type
 * RdNoDotNetCoreMessage gets a plain message panel. Any other content gets a full generator that
 * shares the session, group, category and dialog state.
 */
package com.jetbrains.rider.projectView.actions.projectTemplating.backend

import com.intellij.icons.AllIcons
import com.intellij.openapi.util.IconLoader
import com.jetbrains.rider.model.RdNoDotNetCoreMessage
import com.jetbrains.rider.model.RdProjectTemplateCategory
import com.jetbrains.rider.model.RdProjectTemplateContent
import com.jetbrains.rider.model.RdProjectTemplateGroupParameter
import com.jetbrains.rider.model.RdProjectTemplateSession
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplate
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplateGenerator
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateDialogContext
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateTransferableModel
import javax.swing.Icon

class ReSharperProjectTemplate(val session: RdProjectTemplateSession, override val group: String, val category: RdProjectTemplateCategory): RiderProjectTemplate {

    override val name: String
        get() = category.name

    override val icon: Icon
        get() = chooseIcon(name)

    override val keywords: Array<String>
        get() {
            // The name always comes first, then options depth-first. A group with options "A" and
            // "B", where "A" holds another group with option "C", yields [name, A, C, B].
            val variants = arrayListOf(name)
            collectKeywords(variants, category.content)
            return variants.toTypedArray()
        }

    // Option names of nested group parameters are searchable as keywords too
    private fun collectKeywords(variants: ArrayList<String>, content: RdProjectTemplateContent): Unit = when(content) {
        is RdProjectTemplateGroupParameter -> {
            content.options.forEach { option ->
                variants.add(option.option)
                // Recursing into each option's item reaches groups at any depth. Content that is
                // not a group parameter adds nothing and ends the walk.
                collectKeywords(variants, option.item)
            }
        }
        else -> {
        }
    }

    override fun createGenerator(context: ProjectTemplateDialogContext, transferableModel: ProjectTemplateTransferableModel): RiderProjectTemplateGenerator =
        if (category.content is RdNoDotNetCoreMessage)
            ReSharperNoDotNetCoreMessage()
        else
            ReSharperProjectTemplateGenerator(session, group, category, context, transferableModel)

    companion object {
        private fun chooseIcon(name: String): Icon {
            // This is checked before the table, so any name starting with "Install" gets the
            // download icon whatever follows.
            if (name.startsWith("Install")) return AllIcons.Actions.Download
            // Matching is exact and case-sensitive. "Class Library" and "Library" share one icon,
            // and any other name falls back to the generic project icon.
            return when (name) {
                "Console Application" -> loadIcon("TemplateConsoleApp")
                "WPF Application" -> loadIcon("TemplateWPFApp")
                "WatchOS App" -> loadIcon("TemplateAppleApp")
                "ASP.NET Web Application" -> loadIcon("TemplateWebApp")
                "Class Library" -> loadIcon("TemplateClassLibrary")
                "Unit Test Project" -> loadIcon("TemplateUnitTests")
                "Library" -> loadIcon("TemplateClassLibrary")
                "Shared Project" -> loadIcon("TemplateSharedProject")
                else -> loadIcon("TemplateProject")
            }
        }

        private fun loadIcon(name: String): Icon {
            // Turns the short name into a resource path, e.g. "TemplateConsoleApp" becomes
            // /rider/templates/TemplateConsoleApp.svg.
            return IconLoader.getIcon("/rider/templates/$name.svg")
        }
    }
}
