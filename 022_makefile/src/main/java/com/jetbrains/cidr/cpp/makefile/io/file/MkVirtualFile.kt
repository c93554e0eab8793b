/*
 * Adapts an IntelliJ VirtualFile to MkPath; child lookup delegates to the VFS and, as annotated,
 * needs a read lock.
 */
package com.jetbrains.cidr.cpp.makefile.io.file

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.cidr.cpp.makefile.io.isRegularFile
import org.jetbrains.annotations.NonNls

data class MkVirtualFile(private val value: VirtualFile) : MkPath {

    override val isRegularFile: Boolean
        get() = value.isRegularFile

    @RequiresReadLock
    override fun findChild(name: @NonNls String): MkVirtualFile? {
        // A missing child returns null, but a receiver that is not a directory throws
        // IllegalArgumentException.
        require(value.isDirectory) { "$this is not a directory" }
        val compoundFile = value.findChild(name)
        return if (compoundFile != null) MkVirtualFile(compoundFile) else null
    }

    override fun toString(): String = value.path
}
