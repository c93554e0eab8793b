package com.jetbrains.cidr.radler.util

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId
import java.nio.file.Path

/** The folder of the bundled backend distribution inside this plug-in, or null when the plug-in's path is unknown. */
fun getRadlerDotFilesPath(): Path? =
  PluginManagerCore.getPlugin(PluginId.getId("com.jetbrains.cidr.radler"))?.pluginPath?.resolve("DotFiles")
