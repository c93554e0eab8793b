package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

import com.intellij.openapi.util.io.FileUtil

/**
 * The path with '/' as separator, "." dropped and ".." folded, so that one file written in different ways gets one
 * substitute.
 */
internal fun normalizePath(path: String): String = FileUtil.toCanonicalPath(path)

/**
 * Replaces every name of a path by a generated one ("p0", "p1", ...) and keeps the separators, "..", drive names such
 * as "C:" and each name's extension, so a header and a source stay recognisable as such. A name gets the same
 * substitute wherever it appears, through [mapping], so an include like "a.h" still names the anonymised "/x/a.h".
 */
internal fun obfuscatePathImpl(path: String, mapping: MutableMap<String, String>): String =
  path.split('/').joinToString("/") { name ->
    if (name.isEmpty() || name == "." || name == ".." || name.endsWith(':')) {
      name
    }
    else {
      mapping.getOrPut(name) {
        val dot = name.lastIndexOf('.')
        "p" + mapping.size + if (dot > 0) name.substring(dot) else ""
      }
    }
  }
