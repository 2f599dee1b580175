/*
 * Makes a short hex id from the raw session's identity hash code.
 */
package com.intellij.ssh

object SshConnectionUtil {
  @JvmStatic
  fun id(session: SshSession): String = Integer.toHexString(System.identityHashCode(session.rawSession))
}
