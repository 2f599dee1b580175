/*
 * Checks that the OpenSSH config service reads ~/.ssh/config from the home directory given in
 * user.home at boot. It covers first-match-wins per option across Host blocks, a negated host
 * pattern, the key=value form, the %r and %h tokens and ~ in IdentityFile, and ProxyJump parsing.
 */
package com.intellij.ssh.config

import com.intellij.idea.TestApplication
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

class OpenSSHConfigTest {
    /**
     * Saved at construction so tearDown can restore the real home after the test redirects it.
     */
    private val savedHome = System.getProperty("user.home")

    @AfterMethod
    fun tearDown() {
        System.setProperty("user.home", savedHome)
        TestApplication.dispose()
    }

    @Test
    fun userConfigGivesHostOptionsWithWildcardsAndTildeExpanded() {
        val home = Files.createTempDirectory("home").toFile()
        File(home, ".ssh").mkdirs()
        File(home, ".ssh/config").writeText("""
            # test hosts
            Host *.corp !secret.corp
              User alice
              Port=2222
              IdentityFile ~/.ssh/id_%r_%h
              ProxyJump bob@gate.corp:2200,other
            Host *
              User nobody
              Port 22
        """.trimIndent())
        // Set before TestApplication.boot so that the booted service sees the temporary home.
        System.setProperty("user.home", home.path)
        TestApplication.boot()

        val config = OpenSSHConfigService.instance.getConfig()!!
        // web.corp matches *.corp, so alice and 2222 win over the later Host * values; %r and %h
        // then expand to alice and web.corp.
        val web = config.getConfig("web.corp")
        assertEquals(web.port, 2222)
        assertEquals(web.user, "alice")
        assertEquals(web.getValues("IdentityFile").toList(), listOf("${home.path}/.ssh/id_alice_web.corp"))
        assertEquals(web.proxyJump, ProxyJumpOptions("bob", "gate.corp", 2200, "other"))

        // secret.corp is excluded by !secret.corp, so only Host * applies: nobody, port 22 and no
        // ProxyJump.
        val secret = config.getConfig("secret.corp")
        assertEquals(secret.port, 22)
        assertEquals(secret.user, "nobody")
        assertNull(secret.proxyJump)
    }
}
