/*
 * A registry flag, off by default, turns on the patch engine; typing sessions are enabled exactly
 * when it is off.
 */
package com.jetbrains.rdclient.patches

import com.intellij.openapi.util.registry.Registry

const val PATCH_ENGINE_REGISTRY_SETTING: String = "rdclient.patch.engine.enabled"

fun isPatchEngineEnabled(): Boolean = Registry.`is`(PATCH_ENGINE_REGISTRY_SETTING, false)

fun isTypingSessionEnabled(): Boolean = !isPatchEngineEnabled()
