package com.jetbrains.cidr.meson.project.resolver

/**
 * A failure of the Meson project resolve, with a message for the user.
 */
open class MesonResolverException(message: String, cause: Throwable? = null) : Exception(message, cause)
