package com.jetbrains.rdserver.cef

/** A query cancelled by the router (its handler removed, or its browser's queries cancelled), not by the caller. */
internal class OurCancellationException(message: String) : Exception(message)
