package com.jetbrains.cidr.packagemanager

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions

/**
 * A vcpkg root with a small fake vcpkg: ports are folders ports/<name> holding their version and description, an
 * install is the file installed/<triplet>/<name> holding the installed version.
 */
object FakeVcpkg {
  private val script = """
    |#!/bin/sh
    |root=${'$'}(cd "${'$'}(dirname "${'$'}0")" && pwd)
    |cmd=${'$'}1; shift
    |case "${'$'}cmd" in
    |  search)
    |    for p in "${'$'}root"/ports/*; do n=${'$'}(basename "${'$'}p"); printf '%-24s %-16s %s\n' "${'$'}n" "${'$'}(cat "${'$'}p/version")" "${'$'}(cat "${'$'}p/description")"; done
    |    echo "The result may be outdated." ;;
    |  list)
    |    for f in "${'$'}root"/installed/*/*; do [ -f "${'$'}f" ] || continue; t=${'$'}(basename "${'$'}(dirname "${'$'}f")"); n=${'$'}(basename "${'$'}f")
    |      printf '%-40s %-16s %s\n' "${'$'}n:${'$'}t" "${'$'}(cat "${'$'}f")" "${'$'}(cat "${'$'}root/ports/${'$'}n/description")"; done ;;
    |  upgrade)
    |    for f in "${'$'}root"/installed/*/*; do [ -f "${'$'}f" ] || continue; t=${'$'}(basename "${'$'}(dirname "${'$'}f")"); n=${'$'}(basename "${'$'}f")
    |      v=${'$'}(cat "${'$'}root/ports/${'$'}n/version"); [ "${'$'}(cat "${'$'}f")" = "${'$'}v" ] || echo "    ${'$'}n:${'$'}t    ${'$'}(cat "${'$'}f") -> ${'$'}v"; done ;;
    |  install)
    |    i=0
    |    for spec in "${'$'}@"; do i=${'$'}((i+1)); n=${'$'}{spec%%:*}; t=${'$'}{spec#*:}; [ "${'$'}t" = "${'$'}spec" ] && t=x64-linux
    |      [ -d "${'$'}root/ports/${'$'}n" ] || { echo "error: ${'$'}n does not exist"; exit 1; }
    |      mkdir -p "${'$'}root/installed/${'$'}t"; cat "${'$'}root/ports/${'$'}n/version" > "${'$'}root/installed/${'$'}t/${'$'}n"; echo "${'$'}i/${'$'}# Installing ${'$'}n:${'$'}t"
    |      printf '%s provides CMake targets:\n\n    find_package(%s CONFIG REQUIRED)\n\n' "${'$'}n" "${'$'}n"; done ;;
    |  remove)
    |    for spec in "${'$'}@"; do case "${'$'}spec" in --*) continue;; esac; rm -f "${'$'}root/installed/${'$'}{spec#*:}/${'$'}{spec%%:*}"; done ;;
    |  *) echo "error: unknown command ${'$'}cmd"; exit 1 ;;
    |esac
    |""".trimMargin()

  /** A vcpkg root in [root] with the ports (name to version), the installed ones given as "name:triplet" to version. */
  fun create(root: Path, ports: Map<String, String>, installed: Map<String, String> = emptyMap()): Path {
    Files.createDirectories(root)
    write(root.resolve("vcpkg"), script)
    for ((name, version) in ports) {
      write(root.resolve("ports/$name/version"), version)
      write(root.resolve("ports/$name/description"), "The $name library")
    }
    for ((spec, version) in installed) write(root.resolve("installed/${spec.substringAfter(':')}/${spec.substringBefore(':')}"), version)
    return root
  }

  fun write(file: Path, text: String) {
    Files.createDirectories(file.parent)
    Files.writeString(file, text)
    if (file.fileName.toString() == "vcpkg" || file.fileName.toString().endsWith(".sh"))
      Files.setPosixFilePermissions(file, PosixFilePermissions.fromString("rwxr-xr-x"))
  }
}
