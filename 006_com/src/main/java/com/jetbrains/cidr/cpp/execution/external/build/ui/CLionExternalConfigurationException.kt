/*
 * Configuration error for the external target settings that also carries the optional Swing
 * component it concerns.
 */
package com.jetbrains.cidr.cpp.execution.external.build.ui

import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.util.NlsContexts

import javax.swing.JComponent

internal class CLionExternalConfigurationException(
  @NlsContexts.DialogMessage message: String,
  @NlsContexts.DialogTitle title: String = ConfigurationException.getDefaultTitle(),
  val source: JComponent? = null
) : ConfigurationException(message, title)
