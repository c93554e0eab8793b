// Stand-in for the host platform's path helpers of strings.
package com.intellij.openapi.util.io

import java.nio.file.InvalidPathException
import java.nio.file.Path

/** The path this string names; null when it is not a valid path. */
fun String.toNioPathOrNull(): Path? = try { Path.of(this) } catch (e: InvalidPathException) { null }
