package com.intellij.ide.license

import com.intellij.ide.agreement.ExpiringFileCache
import com.jetbrains.ls.lookup.Holder
import com.jetbrains.ls.lookup.Pair2
import com.jetbrains.ls.verification.CertificateVerifier
import org.testng.Assert.*
import org.testng.annotations.Test
import java.io.DataOutputStream
import java.nio.file.Files
import java.util.Date

class LicenceStandInTest {
    @Test
    fun helpersOverTheRefusingLicenceCoreReportUnlicensed() {
        // a stored agreement text: the licence core refuses to decode it, so the cache holds nothing
        val file = Files.createTempFile("agreement", ".bin").toFile()
        DataOutputStream(file.outputStream()).use { it.writeInt(7); it.writeBytes("accepted text") }
        val cache = object : ExpiringFileCache<String>(file) {
            override fun parse(s: String) = s
        }
        assertEquals(cache.version, 0)
        assertNull(cache.content)

        // a signed payload can't be verified: the verifier's hidden tables are empty
        assertThrows(Throwable::class.java) { CertificateVerifier(Pair2<Any, Any>(null, null)).verifySignedPayload(Holder.of("payload")) }

        // a trial is never an enabled or trusted licence, and it expires after its grace days
        val start = Date()
        val trial = TrialLicense(start, 1, "trial", 30)
        assertFalse(trial.isEnabled)
        assertFalse(trial.isTrusted)
        assertFalse(trial.expiresBefore(Date(start.time + 29L * 86_400_000)))
        assertTrue(trial.expiresBefore(Date(start.time + 31L * 86_400_000)))
        assertEquals(VersionInfo.getExitCode(), 101)
    }
}
