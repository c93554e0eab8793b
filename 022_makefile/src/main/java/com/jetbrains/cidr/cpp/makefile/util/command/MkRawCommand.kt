package com.jetbrains.cidr.cpp.makefile.util.command

/**
 * One command of a shell script as written, before it is split into words.
 */
data class MkRawCommand(val text: String) {
  override fun toString(): String = text
}
