/*
 * Decides whether a single parsed token is a command-line option or the "--" end-of-options
 * marker, for use by the wrapper argument parsing.
 */
@file:JvmName("MkCompilerWrapperUtils")

package com.jetbrains.cidr.cpp.makefile.project.resolver.analysis.makeOutput.compilerWrappers

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import org.jetbrains.annotations.NonNls

fun MkParsedArg.isCommandLineOption(): Boolean {
    val option = value
    // "-" and "--" are not command line options
    if (option.count() < 2) return false
    val firstChar = option[0]
    val secondChar = option[1]
    // "-u" and "--user" are options, while "-", "--" and "---x" are not.
    return isDash(firstChar) && if (option.count() == 2) {
        isNotDash(secondChar)
    } else {
        isNotDash(secondChar) || isNotDash(option[2])
    }
}

fun MkParsedArg.isEndOfOptions(): Boolean {
    return value == DOUBLE_DASH
}

@NonNls
private const val DOUBLE_DASH = "--"

private fun isDash(c: Char): Boolean = c == '-'

private fun isNotDash(c: Char) = !isDash(c)
