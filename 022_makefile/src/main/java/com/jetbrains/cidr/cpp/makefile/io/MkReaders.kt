package com.jetbrains.cidr.cpp.makefile.io

import java.io.BufferedReader

object MkReaders {
  /** Reads the lines with [block] and closes the reader. */
  inline fun <T> BufferedReader.useLines(block: (Sequence<String>) -> T): T = use { block(it.lineSequence()) }
}
