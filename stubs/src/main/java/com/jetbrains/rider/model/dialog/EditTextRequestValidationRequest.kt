// Stand-in for the rd protocol model's EditTextRequestValidationRequest: a plain data holder.
package com.jetbrains.rider.model.dialog

data class EditTextRequestValidationRequest(val text: String)
