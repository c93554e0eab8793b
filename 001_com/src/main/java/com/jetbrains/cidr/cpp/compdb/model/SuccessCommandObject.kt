/*
 * Wraps one successfully produced command object with a localized success message.
 */
package com.jetbrains.cidr.cpp.compdb.model

import com.jetbrains.cidr.cpp.compdb.CompDBBundle

data class SuccessCommandObject(val commandObject: CompDBModelCommandObject) :
  CompDBModelResult(CompDBBundle.message("model.command.object.success.message"))
