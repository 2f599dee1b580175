/*
 * Wraps an integer id as a value key, so two keys are equal exactly when their ids match, and the
 * hash is the id's own hash.
 */
package com.jetbrains.rider.projectView.nodes

class ProjectModelNodeKey(val id: Int) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as ProjectModelNodeKey

    if (id != other.id) return false

    return true
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }

  override fun toString(): String {
    return "ProjectModelNodeKey '$id'"
  }
}
