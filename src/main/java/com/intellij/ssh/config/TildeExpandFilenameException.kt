/*
 * An unchecked exception carrying a message and an optional cause.
 */
package com.intellij.ssh.config

class TildeExpandFilenameException(message: String, cause: Throwable?) : RuntimeException(message, cause)
