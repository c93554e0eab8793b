/*
 * Declares a source for the default charset used by makefile code.
 */
package com.jetbrains.cidr.cpp.makefile.io.charset

import java.nio.charset.Charset

interface MkCharsetProvider {
  val defaultCharset: Charset
}
