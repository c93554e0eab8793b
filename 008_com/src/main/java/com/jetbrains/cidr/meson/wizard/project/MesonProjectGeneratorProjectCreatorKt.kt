/*
 * Logger for the project creator, used when project generation fails with an IOException.
 */
package com.jetbrains.cidr.meson.wizard.project

import com.intellij.openapi.diagnostic.Logger

internal val LOG = Logger.getInstance(MesonProjectGeneratorProjectCreator::class.java)
