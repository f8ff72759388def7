package com.example.bytedancebi.util

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the bodies AppLog uploads: AES/CBC/PKCS5Padding under the key of the system property
 * "bi.encrypt.key" (16, 24 or 32 bytes; a placeholder key when it is not set). The result is the
 * random 16-byte IV followed by the cipher bytes.
 */
object Encryptor {
    private const val KEY_PROPERTY = "bi.encrypt.key"
    private const val DEFAULT_KEY = "YOUR_BI_AES_KEY_"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private val random = SecureRandom()

    /**
     * Encrypts the first [size] bytes of [data].
     */
    @JvmStatic
    fun encrypt(data: ByteArray, size: Int): ByteArray {
        // The key is read on every call, so a changed property applies to the next body. Its UTF-8
        // length must be 16, 24 or 32, or init throws.
        val key = System.getProperty(KEY_PROPERTY, DEFAULT_KEY)!!.toByteArray(Charsets.UTF_8)
        val iv = ByteArray(16)
        // A fresh IV for each call; it is prepended so the receiver can decrypt.
        random.nextBytes(iv)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        // PKCS5 always pads to the next full block. size 20 gives 16 + 32 = 48 bytes, and size 16
        // also gives 48.
        return iv + cipher.doFinal(data, 0, size)
    }
}
