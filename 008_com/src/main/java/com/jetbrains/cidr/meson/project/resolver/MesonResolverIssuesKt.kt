@file:JvmName("MesonResolverIssuesKt")

package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.diagnostic.logger

/**
 * Logger for resolver issues, named after MesonProjectResolver.
 */
internal val ISSUES_LOG = logger<MesonProjectResolver>()
