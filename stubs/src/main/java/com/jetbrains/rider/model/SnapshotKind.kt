// Stand-in for the rd protocol model's SnapshotKind: the kinds of snapshot the backend's profiler takes.
package com.jetbrains.rider.model

enum class SnapshotKind { Memory, Sampling, Timeline }
