/*
 * Holds the logger that the remote sync helpers write their progress messages to.
 */
@file:JvmName("MesonRemoteUtilKt")

package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.diagnostic.logger

internal val REMOTE_LOG = logger<MesonRemoteUtil>()
