/*
 * Extension functions that move files between a user definition's explicit include and exclude
 * sets. They call update only when fireUpdate is true and at least one file actually changed.
 */
package com.jetbrains.rider.projectView.indexing.contentModel

import java.io.File

fun ContentModelUserDef.tryInclude(files: Array<File>, fireUpdate : Boolean = true) =
    applyToFiles(files, fireUpdate) {
        // A file that was explicitly excluded only loses that mark. Otherwise it is added to the
        // includes, and add returns false if it was already there.
        explicitExcludes.remove(it) || explicitIncludes.add(it)
    }

fun ContentModelUserDef.tryExclude(files: Array<File>, fireUpdate : Boolean = true) =
    applyToFiles(files, fireUpdate) {
        explicitIncludes.remove(it) || explicitExcludes.add(it)
    }

private fun ContentModelUserDef.applyToFiles(files: Array<File>, fireUpdate : Boolean, action: (File) -> Boolean) {
    var anyChanges = false

    // the action runs for every file, even after a change was already seen
    for (file in files) {
        anyChanges = action(file) || anyChanges
    }

    if (fireUpdate && anyChanges) {
        update()
    }
}
