/*
 * Pairs named make outcomes with integer exit values, including the negative -1.
 */
package com.jetbrains.cidr.cpp.makefile.project.resolver

enum class MkMakeExitCode(val value: Int) {
  MAKE_SUCCESS(0),
  MAKE_TARGET_NEEDS_REBUILDING(1),
  MAKE_ERROR(2),
  MAKE_EXECUTABLE_NOT_FOUND(127),
  MAKE_NOT_STARTED(-1);
}
