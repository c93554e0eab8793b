/*
 * Wraps a parsed command as a model object, with output left null.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.project.command.CPPCommandObject

fun CPPCommandObject.toCompDBObject(): CompDBModelCommandObject =
        CompDBModelCommandObject(directory, file, originalFilePath, compilerExecutable, arguments = arguments, output = null)
