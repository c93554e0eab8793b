/*
 * Declares this external system's ID and the database file names, exposed to Java as class
 * CompDBUtilKt.
 */
@file:JvmName("CompDBUtilKt")

package com.jetbrains.cidr.cpp.compdb

import com.intellij.openapi.externalSystem.model.ProjectSystemId
import org.jetbrains.annotations.TestOnly

val ID: ProjectSystemId = ProjectSystemId("CompDB", CompDBBundle.message("external.system.name"))
const val COMP_DB_FILE = "compile_commands.json"

@TestOnly
const val COMP_DB_MSVC_FILE = "compile_commands.msvc.json"
