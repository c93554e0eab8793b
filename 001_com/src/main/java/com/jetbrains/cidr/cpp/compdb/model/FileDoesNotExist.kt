/*
 * Failure whose message names the missing file and its directory, either possibly null.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.CLionExecutionBundle
import java.nio.file.Path

class FileDoesNotExist(fileName: String?, directory: Path?) :
        Failure(CLionExecutionBundle.message("command.file.does.not.exist", fileName, directory))
