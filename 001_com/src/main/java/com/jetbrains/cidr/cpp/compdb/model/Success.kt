/*
 * Wraps a built CompDBModel with a localized success message.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.compdb.CompDBBundle

data class Success(val model: CompDBModel) : CompDBModelResult(CompDBBundle.message("model.success.message"))
