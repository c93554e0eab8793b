// Stand-in for the rd protocol model's underlying type of size_t, as the backend project model takes it.
package com.jetbrains.rider.model

enum class RadSizeTUnderlyingType { UNSIGNED, UNSIGNED_LONG, UNSIGNED_LONGLONG }
