/*
 * Holds the shared logger used by the project awaiter's waiting steps.
 */
@file:JvmName("RadCommandLineProjectAwaiterKt")

package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.diagnostic.Logger

internal val logger = Logger.getInstance(RadCommandLineProjectAwaiter::class.java)
