// Stand-in for the IDE's combo box helpers: presentable paths, file equality and adding a chosen file to a combo box.
@file:JvmName("CidrUiUtil")
package com.jetbrains.cidr.ui

import java.io.File
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.MutableComboBoxModel

/** The path with the user's home shown as `~`. */
fun File.getPresentablePath(): String {
  val home = System.getProperty("user.home")
  val path = this.path
  return if (home != null && home.isNotEmpty() && (path == home || path.startsWith(home + File.separator))) "~" + path.substring(home.length) else path
}

/** True when both are files naming the same file. */
fun areEqualFiles(a: Any?, b: Any?): Boolean {
  if (a !is File || b !is File) return false
  return runCatching { a.canonicalFile == b.canonicalFile }.getOrDefault(a.absoluteFile == b.absoluteFile)
}

/** Puts [file] into the combo box's list when it is not there yet, and selects it. */
fun JComboBox<*>.updateComboModel(file: File) {
  @Suppress("UNCHECKED_CAST")
  val model = model as? MutableComboBoxModel<Any?> ?: return
  val existing = (0 until model.size).map { model.getElementAt(it) }.firstOrNull { it == file || areEqualFiles(it, file) }
  if (existing == null) model.addElement(file)
  model.selectedItem = existing ?: file
}
