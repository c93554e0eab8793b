package com.jetbrains.rdserver.unattendedHost

/** The value of a command line option, given or worked out, and what to tell the user about it. */
data class OptionWithError(val value: String, val error: String? = null)
