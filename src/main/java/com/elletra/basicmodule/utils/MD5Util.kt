/*
 * Hashes UTF-8 text with MD5 into lowercase hex, and hands request signing on to ParamUtil.
 */
package com.elletra.basicmodule.utils

import java.security.MessageDigest

object MD5Util {

    /**
     * 32 位小写十六进制 MD5（UTF-8）
     */
    fun getMd5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            // Masking with 0xff prints negative bytes as two digits, for example -1 as "ff".
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }

    /**
     * 请求参数签名，同 [ParamUtil.sign]
     */
    fun sign(map: HashMap<String, Any>): HashMap<String, Any> = ParamUtil.sign(map)
}
