// Stand-in for the C/C++ engine's ProjectSourceLocationKind: where a file lies relative to the project's sources.
package com.jetbrains.cidr.lang.daemon

enum class ProjectSourceLocationKind {
  PROJECT_OR_LIBRARY_SOURCE, OUT_OF_PROJECT_OR_LIBRARY_SOURCE, UNKNOWN;

  val isOutOfProject: Boolean get() = this == OUT_OF_PROJECT_OR_LIBRARY_SOURCE

  val isInProject: Boolean get() = this == PROJECT_OR_LIBRARY_SOURCE
}
