package com.jetbrains.rider.projectView.indexing.structure

import java.io.File

/** Whether a tree walk goes into the children of the entry just visited. */
enum class VisitResult { Continue, Stop }

/** Visits tree entries top-down; the data returned for an entry is handed to its children. */
interface FilePathTreeVisitor<T> {
    fun visitEntry(file: File, entry: T, context: Any?): Pair<VisitResult, Any?>
}

/** Orders path components as the file system compares them: case-insensitively where it is. */
object FilePathComponentComparator : Comparator<String> {
    private val caseSensitive = com.intellij.openapi.util.SystemInfo.isFileSystemCaseSensitive
    override fun compare(a: String, b: String): Int = if (caseSensitive) a.compareTo(b) else a.compareTo(b, ignoreCase = true)
}
