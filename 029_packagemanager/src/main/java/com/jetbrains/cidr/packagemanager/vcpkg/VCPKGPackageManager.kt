package com.jetbrains.cidr.packagemanager.vcpkg

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.cidr.packagemanager.vcpkg.components.VCPKGPackageManagerContent

/**
 * Shared top-level logger for this package, registered under the content component's class.
 */
val logger = Logger.getInstance(VCPKGPackageManagerContent::class.java)
