package com.jetbrains.rider.run.xamarin.android

import java.util.regex.Pattern

private val nameAttribute = Pattern.compile("^android:name\\([^)]*\\)=\"([^\"]*)\"")

/**
 * The names of the launchable activities in the output of "aapt dump --values xmltree": the
 * activities (and aliases) with an intent filter whose action is android.intent.action.MAIN, in
 * the order the manifest lists them. Each output line is "<kind>: <text>", indented by depth;
 * kind E is an element, A an attribute of the element above, N a namespace.
 */
fun getActivitiesFromDumpOutput(lines: List<String>): List<String> {
    val root = AaptDumpTreeNode("", 'R', -1)
    var current = root
    for (line in lines) {
        val text = line.trimStart()
        if (text.length < 3 || text[1] != ':') continue
        val node = AaptDumpTreeNode(text.substring(3), text[0], line.length - text.length)
        while (current !== root && current.depth >= node.depth) current = current.parent ?: root
        if (text[0] == 'A') {
            current.addAttribute(node)
        } else {
            current.addChild(node)
            current = node
        }
    }
    val result = ArrayList<String>()
    fun visit(node: AaptDumpTreeNode) {
        for (child in node.getChildren("")) {
            val isLauncher = isActivity(child) &&
                child.getChildren("intent-filter").any { filter ->
                    filter.getChildren("action").any { action ->
                        action.fetchMatchesFromAttributes(nameAttribute) { it.group(1) } == "android.intent.action.MAIN"
                    }
                }
            if (isLauncher) child.fetchMatchesFromAttributes(nameAttribute) { it.group(1) }?.let { result.add(it) }
            visit(child)
        }
    }
    visit(root)
    return result
}

private fun isActivity(node: AaptDumpTreeNode) = node.parent?.getChildren("activity")?.any { it === node } == true
