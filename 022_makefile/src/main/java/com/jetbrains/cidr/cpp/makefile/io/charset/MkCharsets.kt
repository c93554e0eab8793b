@file:JvmName("MkCharsets")

package com.jetbrains.cidr.cpp.makefile.io.charset

import java.nio.charset.Charset

private val WINDOWS_125X = Regex("(?i)windows-(?<index>125\\d)")

/**
 * Charset name in the form newlib understands: `windows-125x` becomes `CP125x`, other names are kept.
 */
val Charset.newlibCompatibleName: String
    get() {
        val charsetName = name()
        // Names that are not exactly windows-1250..windows-1259 in any case, such as UTF-8, are
        // returned unchanged; "windows-1252" gives "CP1252".
        val matchResult = WINDOWS_125X.matchEntire(charsetName) ?: return charsetName
        val index = matchResult.groups["index"]
        if (index != null) {
            return "CP" + index.value
        }

        return charsetName
    }
