/*
 * Supplies the external-system reload icon for Compilation Database projects from the plugin's
 * icon set.
 */
package com.jetbrains.cidr.cpp.compdb.ui

import com.intellij.openapi.externalSystem.ui.ExternalSystemIconProvider

import icons.ClionCompdbIcons

import javax.swing.Icon

/**
 * The Compilation Database icon provider.
 */
class CompDBIconProvider : ExternalSystemIconProvider {
  override val reloadIcon: Icon = ClionCompdbIcons.CompDBLoadChanges
}
