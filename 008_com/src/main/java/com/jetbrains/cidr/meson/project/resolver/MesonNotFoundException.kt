/*
 * Resolver exception carrying the localized meson-not-found message and an optional underlying
 * cause.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.jetbrains.cidr.meson.bundle.MesonBundle

class MesonNotFoundException(cause: Throwable? = null)
    : MesonResolverException(message = MesonBundle.message("resolver.meson.not.found"), cause = cause)
