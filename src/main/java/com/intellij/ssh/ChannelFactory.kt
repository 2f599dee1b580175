/*
 * Creates a channel of type C on an SSH session, possibly throwing JSchException.
 */
package com.intellij.ssh

import com.intellij.ssh.channels.SshChannel
import com.jcraft.jsch.JSchException

interface ChannelFactory<C : SshChannel> {
  @Throws(JSchException::class)
  fun create(session: SshSession): C
}
