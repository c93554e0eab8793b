// Stand-in for the rd protocol model's EditTextRequestValidationResponse: a plain data holder.
package com.jetbrains.rider.model.dialog

data class EditTextRequestValidationResponse(val isValid: Boolean, val errorMessage: String?)
