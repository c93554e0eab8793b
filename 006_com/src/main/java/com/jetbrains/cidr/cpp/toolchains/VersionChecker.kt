/*
 * Base class for checkers that read a tool's version for a selected item of a tool set and show
 * the result in a label. Subclasses supply the selected item and the actual reading. check adds
 * the guard for an empty item, and render turns the resulting CheckedVersion into an icon, HTML
 * text and sometimes a tooltip.
 */
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBLabel
import com.intellij.util.text.nullize
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.cpp.ui.ERROR_ICON
import com.jetbrains.cidr.cpp.ui.NO_ICON
import com.jetbrains.cidr.cpp.ui.OK_ICON
import com.jetbrains.cidr.cpp.ui.WARNING_ICON
import javax.swing.Icon

abstract class VersionChecker<ItemT>(
  private val requireNonEmpty: Boolean,
  internal val name: String,
) {
  abstract fun getSelectedItem(): ItemT?

  abstract fun readAndCheckVersion(selectedToolSet: CPPToolSet, selectedItem: ItemT?): CheckedVersion?

  /**
   * Read the version information from the selected tool set and checks it.
   * If {@ref requireNonEmpty} is set and the selected item is empty, this method
   * returns no version.
   */
  fun check(selectedToolSet: CPPToolSet, selectedItem: ItemT?): CheckedVersion? {
    // With requireNonEmpty set, a null item returns null without calling readAndCheckVersion, and
    // render shows that null as not specified.
    if (selectedItem == null && requireNonEmpty) {
      return null
    }
    return readAndCheckVersion(selectedToolSet, selectedItem)
  }

  fun render(version: CheckedVersion?, label: JBLabel, showRawVersion: Boolean = true) {
    val errorAttributes = smallerTextAttributes(SimpleTextAttributes.ERROR_ATTRIBUTES)
    val regularAttributes = smallerTextAttributes(SimpleTextAttributes.REGULAR_ATTRIBUTES)
    val grayedAttributes = SimpleTextAttributes.GRAYED_SMALL_ATTRIBUTES

    val builder = HtmlBuilder()
    // nullize turns an empty raw version into null, so a blank raw string clears the tooltip
    // instead of setting it and adds no grayed text.
    val rawVersion = version?.rawVersion.nullize()

    fun setVersion(version: String?, icon: Icon) {
      label.setIcon(icon)
      val message = ToolchainsBundle.message("cpp.toolchains.version", version)
      builder.append(message, regularAttributes)
    }

    // Cases are checked in priority order: missing result, disabled, version not found, unknown
    // version, warning, then success, where the raw version goes either inline or into the
    // tooltip.
    if (version == null) {
      label.setIcon(ERROR_ICON)
      val message = ToolchainsBundle.message("cpp.toolchains.not.specified")
      builder.append(message, errorAttributes)
    }
    else {
      // A disabled version only clears the icon and appends nothing, so the label ends up showing
      // empty HTML.
      if (version.isDisabled) {
        label.setIcon(NO_ICON)
      }
      else if (version.version == null) {
        label.setIcon(ERROR_ICON)
        builder.append(getNotFoundMessage(version.isBundled, version.isFromToolSet), errorAttributes)
      }
      else if (version.isUnknown) {
        setVersion(version.version, WARNING_ICON)
        if (version.warning != null) {
          builder.append("; " + version.warning, regularAttributes)
        }
        label.setToolTipText(rawVersion)
      }
      else if (version.warning != null) {
        setVersion(version.version, WARNING_ICON)
        builder.append("; " + version.warning, regularAttributes)
        label.setToolTipText(rawVersion)
      }
      else if (showRawVersion) {
        setVersion(version.version, OK_ICON)
        if (rawVersion != null) {
          builder.append(" " + version.rawVersion, grayedAttributes)
        }
      }
      else {
        setVersion(version.version, OK_ICON)
        label.setToolTipText(rawVersion)
      }
    }

    label.text = builder.wrapWith(HtmlChunk.html()).toString()
  }
}
