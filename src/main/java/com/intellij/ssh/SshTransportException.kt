/*
 * A checked exception with a message and an optional cause; @JvmOverloads also gives Java a
 * message-only constructor.
 */
package com.intellij.ssh

class SshTransportException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : Exception(message, cause)
