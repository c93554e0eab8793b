/*
 * Joins backslash-continued lines: a fragment ending in a backslash is buffered without it and
 * gives null, and the next fragment that does not end in one returns the joined line and clears
 * the buffer.
 */
@file:JvmName("MkStrings")

package com.jetbrains.cidr.cpp.makefile.text

internal fun StringBuilder.getUnwrappedLineOrNull(lineFragment: String): String? = if (lineFragment.endsWith('\\')) {
    this.append(lineFragment, 0, lineFragment.length - 1)
    null
} else if (this.isNotEmpty()) {
    append(lineFragment)
        .toString()
        .also {
            clear()
        }
} else {
    lineFragment
}
