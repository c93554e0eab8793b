/*
 * Sealed abstraction over file locations, so child lookups accept either plain names or parsed
 * arguments.
 */
package com.jetbrains.cidr.cpp.makefile.io.file

import com.jetbrains.cidr.cpp.makefile.util.command.MkParsedArg
import org.jetbrains.annotations.NonNls

sealed interface MkPath {

    val isRegularFile: Boolean

    fun findChild(name: @NonNls String): MkPath?

    fun findChild(name: MkParsedArg): MkPath? = findChild(name.value)
}
