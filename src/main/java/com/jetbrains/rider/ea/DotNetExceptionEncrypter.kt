package com.jetbrains.rider.ea

import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Encrypts the texts of one submission with one random AES key: each text becomes Base64 of a
 * random IV followed by the AES/CBC cipher text of its UTF-8 bytes. The key goes with the report.
 */
class DotNetExceptionEncrypter {
  private val key: SecretKey = KeyGenerator.getInstance("AES").apply { init(128) }.generateKey()
  private val random = SecureRandom()

  val keyBase64: String get() = Base64.getEncoder().encodeToString(key.encoded)

  fun encrypt(text: String): String {
    val iv = ByteArray(16).also { random.nextBytes(it) }
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv)) }
    return Base64.getEncoder().encodeToString(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
  }
}
