package com.jetbrains.cidr.packagemanager

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions

/**
 * A vcpkg root with the host stand-in's vcpkg (stubs/vcpkg/vcpkg): ports are folders ports/<name> holding their version
 * and description, an install is the file installed/<triplet>/<name> holding the installed version.
 */
object FakeVcpkg {
  private val script = FakeVcpkg::class.java.getResource("/stubs/vcpkg/vcpkg")!!.readText()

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
