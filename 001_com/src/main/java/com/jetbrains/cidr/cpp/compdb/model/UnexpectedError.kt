/*
 * A failure with a generic localized message that keeps the thrown cause.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.compdb.CompDBBundle

class UnexpectedError(cause: Throwable) : Failure(CompDBBundle.message("model.unexpected.error.message"), cause)
