// Stand-in for the rd platform's mapping of a protocol file type to the host's file type, by its name.
package com.jetbrains.rd.lang

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.jetbrains.rd.ide.model.RdFileType

fun RdFileType.fromModel(): FileType? = FileTypeRegistry.getInstance().findFileTypeByName(name)
