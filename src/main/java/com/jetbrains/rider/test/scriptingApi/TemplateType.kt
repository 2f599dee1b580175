/*
 * Pairs each item template kind with its display name, held in type.
 */
package com.jetbrains.rider.test.scriptingApi

enum class TemplateType(val type: String) {
  CLASS("Class"),
  INTERFACE("Interface"),
  ENUM("Enum"),
  FILE("File"),
  FOLDER("Folder"),
  RESOURCES("Resources (.resx)"),
  XML("XML File")
}
