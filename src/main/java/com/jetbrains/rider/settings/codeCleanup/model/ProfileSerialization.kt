package com.jetbrains.rider.settings.codeCleanup.model

import com.intellij.codeInspection.ex.InspectionProfileImpl
import org.jdom.Element
import org.jdom.input.SAXBuilder
import org.jdom.output.XMLOutputter
import java.io.StringReader

/** Builds the inspection profile [profileName] from its XML text as [serialize] writes it (empty text: a new profile). */
fun deserialize(content: String, profileName: String): InspectionProfileImpl {
  val profile = InspectionProfileImpl(profileName)
  if (content.isNotBlank()) profile.readExternal(SAXBuilder().build(StringReader(content)).rootElement)
  profile.name = profileName
  return profile
}

@JvmName("deserializeContent")
fun String.deserialize(profileName: String): InspectionProfileImpl = deserialize(this, profileName)

/** The profile as XML text, or null when it has none to give. */
fun serialize(profile: InspectionProfileImpl?): String? {
  val element = Element("profile")
  profile?.writeExternal(element) ?: return null
  return XMLOutputter().outputString(element)
}
