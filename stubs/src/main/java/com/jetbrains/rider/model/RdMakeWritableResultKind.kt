// Stand-in for the rd protocol model's RdMakeWritableResultKind: a plain data holder.
package com.jetbrains.rider.model

enum class RdMakeWritableResultKind { SUCCESS, FAILURE }
