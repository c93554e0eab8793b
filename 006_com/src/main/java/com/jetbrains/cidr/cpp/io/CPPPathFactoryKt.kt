/*
 * Resolves a path through any CPPPathFactory, turning InvalidPathException into null and passing
 * its message, or its text form if there is none, to an optional callback.
 */
@file:JvmName("CPPPathFactoryKt")

package com.jetbrains.cidr.cpp.io

import java.nio.file.InvalidPathException
import java.nio.file.Path

inline fun CPPPathFactory.getPathOrNull(
  first: String,
  vararg more: String,
  onError: (String) -> Unit = { _ -> },
): Path? =
  try {
    getPath(first, *more)
  }
  catch (ipe: InvalidPathException) {
    onError(ipe.message ?: ipe.toString())
    null
  }
