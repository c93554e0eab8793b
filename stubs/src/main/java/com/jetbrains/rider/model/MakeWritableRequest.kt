// Stand-in for the rd protocol model's MakeWritableRequest: a plain data holder.
package com.jetbrains.rider.model

data class MakeWritableRequest(val files: List<String>)
