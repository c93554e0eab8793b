package com.jetbrains.rdclient.gotoType

import java.awt.Container
import java.util.Locale
import javax.accessibility.Accessible
import javax.accessibility.AccessibleContext
import javax.accessibility.AccessibleRole
import javax.accessibility.AccessibleStateSet
import javax.swing.JLabel

/** What screen readers are told of a rendered row: the texts of its parts, in order, as its name. */
class RendererAccessibleContext(private val renderer: Container) : AccessibleContext() {
  override fun getAccessibleName(): String =
    renderer.components.filterIsInstance<JLabel>().mapNotNull { it.text?.takeIf(String::isNotBlank) }.joinToString(" ")

  override fun getAccessibleRole(): AccessibleRole = AccessibleRole.LABEL

  override fun getAccessibleStateSet(): AccessibleStateSet = AccessibleStateSet()

  override fun getAccessibleIndexInParent(): Int = -1

  override fun getAccessibleChildrenCount(): Int = 0

  override fun getAccessibleChild(i: Int): Accessible? = null

  override fun getLocale(): Locale = renderer.locale
}
