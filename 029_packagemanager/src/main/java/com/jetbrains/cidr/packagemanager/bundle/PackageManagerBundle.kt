package com.jetbrains.cidr.packagemanager.bundle

/**
 * Base name of the message resource bundle, resolved as messages/PackageManagerBundle.properties
 * on the classpath.
 */
private const val BUNDLE: String = "messages.PackageManagerBundle"
