/*
 * Base for channels that wrap a JSch Channel, exposed as rawChannel.
 */
package com.intellij.ssh.channels

import com.jcraft.jsch.Channel

abstract class SshChannel(val rawChannel: Channel)
