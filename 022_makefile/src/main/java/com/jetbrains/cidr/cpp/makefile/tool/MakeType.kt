package com.jetbrains.cidr.cpp.makefile.tool

/**
 * The make implementation whose switches are written.
 */
enum class MakeType {
  GNU,
}
