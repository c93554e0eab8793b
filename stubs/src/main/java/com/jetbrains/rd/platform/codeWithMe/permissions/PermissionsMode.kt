// Stand-in for the host platform's permission modes that a host grants a guest, each with its icon.
package com.jetbrains.rd.platform.codeWithMe.permissions

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

enum class PermissionsMode(val icon: Icon?) {
  ReadOnly(IconLoader.getIcon("/codeWithMe/readOnly.svg", PermissionsMode::class.java)),
  EditFiles(IconLoader.getIcon("/codeWithMe/editFiles.svg", PermissionsMode::class.java)),
  FullAccess(IconLoader.getIcon("/codeWithMe/fullAccess.svg", PermissionsMode::class.java)),
  Custom(IconLoader.getIcon("/codeWithMe/custom.svg", PermissionsMode::class.java)),
}
