package com.jetbrains.rider.projectView.actions.projectTemplating

import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateDialogContext
import com.jetbrains.rider.projectView.actions.projectTemplating.impl.ProjectTemplateTransferableModel
import javax.swing.Icon

/** One entry of the new solution/project dialog's list; [group] null for ungrouped entries. */
interface RiderProjectTemplate {
    val group: String?
    val name: String
    val icon: Icon
    val keywords: Array<String>
    fun createGenerator(context: ProjectTemplateDialogContext, transferableModel: ProjectTemplateTransferableModel): RiderProjectTemplateGenerator
}

/** A provider's change of its templates: those to drop from the dialog's list and those to add. */
class RiderProjectTemplateState(val old: ArrayList<RiderProjectTemplate>, val new: ArrayList<RiderProjectTemplate>)
