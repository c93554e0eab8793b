/*
 * Builds local file-system paths by handing all segments to Paths.get.
 */
package com.jetbrains.cidr.cpp.io

import java.nio.file.Path
import java.nio.file.Paths

object CPPLocalPathFactory : CPPPathFactory {

    override fun getPath(first: String, vararg more: String): Path = Paths.get(first, *more)

}
