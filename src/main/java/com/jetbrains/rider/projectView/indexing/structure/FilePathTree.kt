/*
 * Stores file paths as a tree of numbered entries, built from path components without touching the
 * disk. Children are not kept per node. A sorted map keyed by component name holds, for each name,
 * the child under each parent id, while entryMap resolves ids to entries and parentCountMap counts
 * each parent's children. Lookup, creation and removal walk the path one component at a time from
 * the root. The caller's factory builds every entry from an id and a parent id.
 */
package com.jetbrains.rider.projectView.indexing.structure

import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import java.io.File
import java.text.Normalizer
import java.util.TreeMap

/**
 * The root is built with id 0 and parent id -1, and no entry ever has id -1.
 */
class FilePathTree<T: FilePathTree.Entry>(
  private val entryFactory: (Int, Int) -> T
) {

  /**
   * Inner node of a file path tree.
   * Every node has an [id], and a [parentId] that is used to look up its parent in the tree.
   */
  abstract class Entry(val id: Int, val parentId: Int) {
    /**
     * removeIfEmpty keeps an entry whose isEmpty is false, even when it has no children.
     */
    abstract val isEmpty: Boolean
  }

  companion object {
    private const val RootId = 0
  }

  /**
   * Ids only grow and are never reused after removal.
   */
  private var nextId = RootId + 1
  private val root = entryFactory(RootId, RootId - 1)
  /**
   * Keyed by normalized name, then by parent id, so finding a child needs both. Name equality
   * follows FilePathComponentComparator.
   */
  private val childrenMap = TreeMap<String, HashMap<Int, T>>(FilePathComponentComparator)
  private val entryMap = hashMapOf<Int, T>()
  /**
   * An id absent from this map has no children.
   */
  private val parentCountMap = hashMapOf<Int, Int>()

  init {
    entryMap[root.id] = root
  }

  /** Obtains the entry corresponding to [file]. Return `null` if there isn't one in the tree */
  operator fun get(file: File): T? {
    // For example, a/b/c is found only if a, b and c each exist under the previous entry.
    val parts = FileUtil.splitPath(file.path)
    var currentEntry = root
    for (part in parts) {
      val child = findChild(currentEntry, part)
      if (child != null) {
        currentEntry = child
      }
      else {
        return null
      }
    }
    return currentEntry
  }

  /** Obtains the entry corresponding to [file], or to its closest available parent */
  fun getOrFindExistingParent(file: File): Pair<T, File> {
    val parts = FileUtil.splitPath(file.path)
    var currentEntry = root
    for ((i, part) in parts.withIndex()) {
      val child = findChild(currentEntry, part)
      if (child != null) {
        currentEntry = child
      }
      else {
        // File at index `i` is not in tree: return its closest parent
        var closestParent = file
        // Steps up parts.size - i times. For a/b/c with only a in the tree, i is 1, and two steps
        // give a. A File with no parent stays unchanged.
        repeat(parts.size - i) {
          closestParent = closestParent.parentFile ?: closestParent
        }
        return Pair(currentEntry, closestParent)
      }
    }
    return Pair(currentEntry, file)
  }

  /** Obtains the entry corresponding to [file], or creates a node for it if it doesn't exist (even if the file is not on disk) */
  fun getOrCreate(file: File): T {
    val parts = FileUtil.splitPath(file.path)
    var currentEntry = root
    for (part in parts) {
      val child = findChild(currentEntry, part) ?: run {
        // A missing component gets the next id and the current entry as its parent, and it raises
        // that parent's child count.
        val newEntry = entryFactory(nextId++, currentEntry.id)
        entryMap[newEntry.id] = newEntry
        parentCountMap[currentEntry.id] = parentCountMap.getOrDefault(currentEntry.id, 0) + 1

        // Stored under the normalized name, because findChild normalizes before it looks up.
        childrenMap
          .getOrPut(part.normalizeName) { hashMapOf() }
          .put(currentEntry.id, newEntry)
        newEntry
      }
      currentEntry = child
    }
    return currentEntry
  }

  /** Deletes the specified path from the tree, if it has no children anymore (cascading on parents too) */
  fun removeIfEmpty(file: File) {
    get(file)?.let { removeIfEmpty(it, file) }
  }

  /** removes the specified [file] from the tree, if it has no children anymore (cascading on parents too) */
  fun removeIfEmpty(entry: T, file: File) {
    // Leaves alone entries that were already removed, entries that report content, and entries
    // that have children.
    if (!entryMap.containsKey(entry.id)) return
    if (!entry.isEmpty) return
    if (parentCountMap.containsKey(entry.id)) return
    entryMap.remove(entry.id)
    // Unlinks the entry from its parent, using the file's last name component.
    childrenMap[file.name.normalizeName]?.remove(entry.parentId)
    // Decrements the parent's child count, for example from 3 to 2. At 1 it drops the key, so the
    // parent counts as childless.
    when (val parentCount = parentCountMap.getOrDefault(entry.parentId, 0)) {
      0 -> {} // Parent has no counted children, as is the case for the root's parent id
      1 -> parentCountMap.remove(entry.parentId)
      else -> if (parentCount > 1) {
        parentCountMap[entry.parentId] = parentCount - 1
      }
    }

    // Recurses up with the parent directory. It stops at an entry that is kept, or when getParent
    // returns null.
    getParent(entry)?.let { parent ->
      file.parentFile?.let {
        removeIfEmpty(parent, it)
      }
    }
  }

  /** Uses a [FilePathTreeVisitor] to progressively traverse the tree */
  fun visit(visitor: FilePathTreeVisitor<in T>, comparator: Comparator<Pair<String, T>>? = null) {
    // Inverts childrenMap once into a map from parent id to child names, so each level finds its
    // children directly.
    val temporaryLeafVisitorData = hashMapOf<Int, ArrayList<String>>()
    for ((name, childDataMap) in childrenMap) {
      for ((parentId, _) in childDataMap) {
        temporaryLeafVisitorData.getOrPut(parentId) { arrayListOf() }.add(name)
      }
    }

    /** ([file] == null) means that the root is being visited */
    fun visitChildren(file: File?, entry: T, directoryVisitorData: Any?) {
      // The root is not passed to the visitor. Its children get the data passed in, and every
      // other entry's children get what the visitor returned for that entry.
      val (visitResult, directoryVisitorDataJsr) = when (file) {
        null -> Pair(VisitResult.Continue, directoryVisitorData)
        else -> visitor.visitEntry(file, entry, directoryVisitorData)
      }
      // Stop skips only this subtree, and siblings are still visited.
      if (visitResult == VisitResult.Stop) return

      val children = arrayListOf<Pair<String, T>>()
      val subDirNames: List<String>? = temporaryLeafVisitorData[entry.id]
      subDirNames?.forEach { subDirName ->
        val subDir = findChild(entry, subDirName)
        if (subDir != null) {
          children.add(Pair(subDirName, subDir))
        }
      }
      // Without a comparator, children follow childrenMap's sorted name order.
      comparator?.let { children.sortWith(it) }
      children.forEach { (subDirName, subDir) ->
        val subDirFile = File(file, subDirName)
        visitChildren(subDirFile, subDir, directoryVisitorDataJsr)
      }
    }
    visitChildren(null, root, null)
  }

  /** Obtains the parent of a node. If null is returned, the node is the root of the tree */
  fun getParent(entry: T): T? {
    // The root's parent id -1 is never a key, so the root gets null.
    return entryMap[entry.parentId]
  }

  private fun findChild(parentEntry: T, childName: String): T? {
    val normalized = childName.normalizeName
    return childrenMap[normalized]?.get(parentEntry.id)
  }

  // On macOS path parts are kept in composed (NFC) form so that lookups match
  private val String.normalizeName: String
    get() = if (SystemInfo.isMac) {
      Normalizer.normalize(this, Normalizer.Form.NFC)
    }
    else {
      this
    }
}
