/*
 * Represents one compilation-database entry as resolved files plus a compiler argument list, and
 * converts it three ways: to a JSON record, to a CPPCommandObject, and from a JSON record through
 * the command parser into a CompDBModelResult.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.intellij.util.PathUtil
import com.jetbrains.cidr.cpp.project.command.CPPCommandObject
import com.jetbrains.cidr.cpp.project.command.CPPCompilationCommandParser
import java.io.File

data class CompDBModelCommandObject(
        val directory: File,
        val file: File,
        val originalFilePath: String,
        val compilerExecutable: File,
        val arguments: List<String>,
        val output: String?
) {
    /**
     * Built on first access and then reused; being declared in the class body, it takes no part in
     * equals, hashCode or copy. The compiler path leads the argument list, so compiler cc with
     * [-c, a.c] gives [cc, -c, a.c].
     */
    internal val json by lazy {
        CompDBJsonCommandObject(
                PathUtil.toSystemIndependentName(directory.path),
                PathUtil.toSystemIndependentName(file.path),
                null,
                listOf(PathUtil.toSystemIndependentName(compilerExecutable.path)) + arguments,
                output)
    }

    /**
     * The output field is dropped here, and toCompDBObject sets it back to null, so output does
     * not survive a round trip.
     */
    fun toCPPCommandObject() = CPPCommandObject(directory, file, originalFilePath, compilerExecutable, arguments)

    companion object {
        internal fun createFomJson(json: CompDBJsonCommandObject, parser: CPPCompilationCommandParser): CompDBModelResult {
            // Invalid records stop here with a cause-less MalformedJson, before any parsing.
            if (!json.validate()) return MalformedJson()

            val arguments = json.arguments
            // Null elements are stripped before parsing; a null list stays null.
            val myJson = json.copy(arguments = arguments?.filterNotNull())

            return try {
                parser.parse(myJson.toCppCommand()).toCompDBResult()
            } catch (iae: IllegalArgumentException) {
                // Missing file or directory become empty strings; without a command string, the
                // raw argument list is shown, nulls included.
                NoCommand(json.file ?: "", json.directory ?: "", json.command ?: json.arguments.toString())
            }
        }
    }
}
