/*
 * Generic malformed-JSON failure; the cause is optional.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.compdb.CompDBBundle

class MalformedJson(cause: Throwable? = null) : Failure(CompDBBundle.message("model.malformed.json.message"), cause)
