/*
 * Helpers over the find-usages protocol model: they read the grouping groups attached to a usage,
 * compute merged positions, access session collections and grouping rules, and wrap a protocol
 * usage as an IntelliJ usage. For relative group text, the names of the enabled rules come from
 * the project's find-usages host. They filter the usage's groups, and the nearest non-blank group
 * above the requested rule gives the prefix that is stripped from that rule's text.
 */
package com.jetbrains.rider.usages

import com.intellij.openapi.project.Project
import com.intellij.usages.Usage
import com.jetbrains.rider.editors.ITextControlHost
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.FindUsagesModel
import com.jetbrains.rider.model.RdFindUsagesSession
import com.jetbrains.rider.model.RdMergeableUsage
import com.jetbrains.rider.model.RdUsage
import com.jetbrains.rider.model.RdUsageBase
import com.jetbrains.rider.model.RdUsageGroup
import com.jetbrains.rider.model.RdUsageGroupingRule
import com.jetbrains.rider.model.RdUsageList
import com.jetbrains.rider.model.RdUsagePosition
import com.jetbrains.rider.model.RdUsageTarget
import com.jetbrains.rider.model.getFindUsagesHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.hasTrueValue

/**
 * Returns the last non-blank group before the given rule, or null. For example, filtered groups
 * Project "A", Folder "" and File "x" with rule File leave Project and Folder, and the result is
 * Project "A".
 */
fun RdUsageBase.getParentGroup(rules: List<String>, groupingRuleName: String): RdUsageGroup? {
    return getParentGroups(rules, groupingRuleName).filter { !it.text.isBlank() }.lastOrNull()
}

fun RdUsageBase.getParentGroups(rules: List<String>, groupingRuleName: String): List<RdUsageGroup> {
    // Depends on the order of groups: it stops at the first group of the given rule, and if that
    // rule is absent every filtered group is returned.
    return getFilteredGroups(rules).takeWhile { it.groupingRuleName != groupingRuleName }
}

fun RdUsageBase.getFilteredGroups(rules: List<String>): List<RdUsageGroup> {
    // Keeps the usage's group order, not the order of rules.
    return groups.filter { rules.contains(it.groupingRuleName) }
}

fun RdUsageBase.getGroup(groupingRuleName: String): RdUsageGroup? {
    return groups.find { it.groupingRuleName == groupingRuleName }
}

fun RdUsageBase.getGroupText(groupingRuleName: String): String? {
    return getGroup(groupingRuleName)?.text
}

fun RdUsageBase.getFile(): String? {
    return getGroupText("File")
}

fun RdMergeableUsage.getPosition(): RdUsagePosition {
    return position
}

/**
 * Gives the smallest start offset of this usage and the given ones. For example, 40 with merged 25
 * and 60 gives 25, and an empty list makes minOrNull() null, so the own offset stays.
 */
fun RdMergeableUsage.getMergedOffset(models: List<RdMergeableUsage>): Int {
    val position = getPosition()
    return position.startOffset
            .coerceAtMost(models.map { it.getPosition() }.map { it.startOffset }.minOrNull()
                    ?: Int.MAX_VALUE)
}

/**
 * Works the same way as getMergedOffset, but on columns.
 */
fun RdMergeableUsage.getMergedColumn(models: List<RdMergeableUsage>): Int {
    val position = getPosition()
    return position.column
            .coerceAtMost(models.map { it.getPosition() }.map { it.column }.minOrNull()
                    ?: Int.MAX_VALUE)
}

/**
 * Removes the parent group prefix and returns the backslash segments from startLevel up to, but
 * not including, endLevel. For example, parent "Proj" and text "Proj\A\B\C" with levels 1 and 5
 * give "B\C". The result is null if the group is missing or startLevel is past the last segment.
 */
fun RdUsageBase.getRelativeGroupText(project: Project, groupingRuleName: String, startLevel: Int, endLevel: Int): String? {
    val usageFindUsagesModel = project.solution.getFindUsagesHost()
    val enabledRules = usageFindUsagesModel.getEnabledRules().map { it.groupingRuleName }

    // With no parent this is empty, so the prefix checks below match text starting with "\" or "
    // \".
    val parentGroupText = getParentGroup(enabledRules, groupingRuleName)?.text ?: ""

    val fullGroupText = getGroup(groupingRuleName)?.text
    val relativeGroupText =
            when {
                fullGroupText == null -> null
                // Skips the parent text and the one-character separator.
                fullGroupText.startsWith("$parentGroupText\\") -> fullGroupText.substring(parentGroupText.length + 1).trim()
                // Handles a separator with a leading space, so it skips two characters.
                fullGroupText.startsWith("$parentGroupText \\") -> fullGroupText.substring(parentGroupText.length + 2).trim()
                else -> fullGroupText
            }
    val splittedGroups = relativeGroupText?.split('\\')
    if (splittedGroups == null)
        return null
    else {
        return if (startLevel < splittedGroups.size)
            // minOf clips an endLevel past the end, while an endLevel below startLevel makes
            // subList throw.
            splittedGroups.subList(startLevel, minOf(splittedGroups.size, endLevel)).joinToString("\\")
        else
            null
    }
}

/**
 * Uses the same prefix stripping as getRelativeGroupText but returns every segment, or an empty
 * list when the group is missing.
 */
fun RdUsageBase.getRelativeGroupTexts(project: Project, groupingRuleName: String): List<String> {
    val usageFindUsagesModel = project.solution.getFindUsagesHost()
    val enabledRules = usageFindUsagesModel.getEnabledRules().map { it.groupingRuleName }

    val parentGroupText = getParentGroup(enabledRules, groupingRuleName)?.text ?: ""

    val fullGroupText = getGroup(groupingRuleName)?.text
    val relativeGroupText =
        when {
            fullGroupText == null -> null
            fullGroupText.startsWith("$parentGroupText\\") -> fullGroupText.substring(parentGroupText.length + 1).trim()
            fullGroupText.startsWith("$parentGroupText \\") -> fullGroupText.substring(parentGroupText.length + 2).trim()
            else -> fullGroupText
        }
    return relativeGroupText?.split('\\') ?: listOf()
}

fun RdUsageTarget.getIsValid(): Boolean {
    return isValid.hasTrueValue
}

val RdFindUsagesSession.usages: IMutableViewableMap<Int, List<RdUsageBase>>
    get() {
        return this.usages.items
    }

val RdFindUsagesSession.usageTargets: List<RdUsageTarget>
    get() {
        return this.targets.items
    }

fun FindUsagesModel.getRules(): List<RdUsageGroupingRule> {
    // Returns an empty list while the grouping rules value is unset.
    return this.groupingRules.valueOrNull?.items ?: listOf()
}

fun FindUsagesModel.getEnabledRules(): List<RdUsageGroupingRule> {
    return getRules().filter { it.enabled.hasTrueValue }
}

/**
 * Does nothing when the rules are unset or no rule has that name.
 */
fun FindUsagesModel.setRuleEnabled(groupingRuleName: String, value: Boolean) {
    val rule = this.groupingRules.valueOrNull?.items?.find { it.groupingRuleName == groupingRuleName }
    rule?.enabled?.set(value)
}

/**
 * Mergeable models become RiderMergeableUsage and plain RdUsage models become RiderUsage, while
 * any other subtype throws IllegalArgumentException.
 */
fun createUsage(model: RdUsageBase, usages: RdUsageList, project: Project, textControlHost: ITextControlHost, iconHost: IconHost): Usage {
    return when (model) {
        is RdMergeableUsage -> RiderMergeableUsage(project, model, usages, iconHost)
        is RdUsage -> RiderUsage(project, model, usages, iconHost)
        else -> throw IllegalArgumentException("model")
    }
}

val FindUsagesModel.rules: List<RdUsageGroupingRule> @JvmName("rulesOf") get() = getRules()

@JvmName("createUsageOf")
fun RdUsageBase.createUsage(usages: RdUsageList, project: Project, textControlHost: ITextControlHost, iconHost: IconHost): Usage =
    createUsage(this, usages, project, textControlHost, iconHost)

@JvmName("relativeGroupTextOf")
fun getRelativeGroupText(model: RdUsageBase, project: Project, groupingRuleName: String, startLevel: Int, endLevel: Int) =
    model.getRelativeGroupText(project, groupingRuleName, startLevel, endLevel)

@JvmName("relativeGroupTextsOf")
fun getRelativeGroupTexts(model: RdUsageBase, project: Project, groupingRuleName: String) = model.getRelativeGroupTexts(project, groupingRuleName)

@JvmName("mergedColumnOf")
fun getMergedColumn(model: RdMergeableUsage, models: List<RdMergeableUsage>) = model.getMergedColumn(models)
