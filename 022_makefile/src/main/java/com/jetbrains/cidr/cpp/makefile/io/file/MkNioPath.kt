/*
 * Adapts a java.nio Path to MkPath, so makefile code can test for regular files and look up
 * children on the local file system.
 */
package com.jetbrains.cidr.cpp.makefile.io.file

import com.intellij.openapi.util.NlsSafe
import com.jetbrains.cidr.cpp.makefile.io.exists
import com.jetbrains.cidr.cpp.makefile.io.isDirectory
import com.jetbrains.cidr.cpp.makefile.io.isRegularFile
import org.jetbrains.annotations.NonNls
import java.nio.file.Path
import kotlin.io.path.pathString

data class MkNioPath(private val value: Path) : MkPath {

    override val isRegularFile: Boolean
        get() = value.isRegularFile

    override fun findChild(name: @NonNls String): MkNioPath? {
        // A receiver that is not a directory throws IllegalArgumentException instead of returning
        // null.
        require(value.isDirectory) { "$value is not a directory" }
        val child = value.resolve(name)
        return if (child.exists) MkNioPath(child) else null
    }

    override fun toString(): @NlsSafe String = value.pathString
}
