// Stand-in for the host platform's plug-in detector: classes of the parts loaded here count as the maker's own.
@file:JvmName("PluginInfoDetectorKt")
package com.intellij.internal.statistic.utils

fun getPluginInfo(aClass: Class<*>): PluginInfo = PluginInfo(aClass.name.startsWith("com.intellij.") || aClass.name.startsWith("com.jetbrains."))
