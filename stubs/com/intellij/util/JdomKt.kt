// Stand-in for the host platform's Kotlin JDOM helpers.
package com.intellij.util

import org.jdom.Element

operator fun Element.get(name: String): Element? = getChild(name)
