/*
 * Reads a VirtualFile as a suspend function that ignores its coroutine scope. The returned stream
 * is not closed here, so the caller must close it.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.openapi.vfs.VirtualFile

import java.io.InputStream

import kotlinx.coroutines.CoroutineScope

/// Opens an input stream to the SVD file
internal class SvdShowHideDialogLoadFileSvdFileClosure2x1(
    private val file: VirtualFile
) : suspend (CoroutineScope) -> InputStream {

    override suspend fun invoke(scope: CoroutineScope): InputStream {
        return file.inputStream
    }
}
