/*
 * Opens a java.io.File as a buffered stream inside a suspend function. FileInputStream throws
 * FileNotFoundException if the file cannot be opened, and the caller must close the stream.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

import kotlinx.coroutines.CoroutineScope

/// Opens a buffered input stream to the file
internal class SvdTreeTableReopenFilesClosure2x1(
    private val file: File
) : suspend (CoroutineScope) -> BufferedInputStream {

    override suspend fun invoke(scope: CoroutineScope): BufferedInputStream {
        return BufferedInputStream(FileInputStream(file))
    }
}
