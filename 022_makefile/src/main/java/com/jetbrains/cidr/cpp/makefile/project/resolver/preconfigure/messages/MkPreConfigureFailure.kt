package com.jetbrains.cidr.cpp.makefile.project.resolver.preconfigure.messages

import com.jetbrains.cidr.cpp.makefile.project.resolver.messages.MakefileError

/**
 * The pre-configure commands failed.
 */
class MkPreConfigureFailure(message: String, cause: Throwable? = null) : MakefileError(message, cause)
