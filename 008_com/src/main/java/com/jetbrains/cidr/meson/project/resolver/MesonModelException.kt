package com.jetbrains.cidr.meson.project.resolver

/**
 * The Meson introspection files could not be read or are not as expected.
 */
class MesonModelException(message: String, cause: Throwable? = null) : Exception(message, cause)
