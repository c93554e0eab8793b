package com.jetbrains.cidr.cpp.io

import java.nio.file.Path

/** Makes the [Path] that path segments name, on some file system. */
interface CPPPathFactory {
  fun getPath(first: String, vararg more: String): Path
}
