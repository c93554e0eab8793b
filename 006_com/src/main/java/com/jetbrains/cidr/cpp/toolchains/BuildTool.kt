/*
 * Abstract base for build tools, each wrapping one executable file through CidrExecutableTool.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.jetbrains.cidr.toolchains.CidrExecutableTool

import java.io.File

abstract class BuildTool(executable: File) : CidrExecutableTool(executable)
