// Stand-in for the rd protocol model's SourceGeneratorsStatus: how far the backend's source generators are.
package com.jetbrains.rider.model

enum class SourceGeneratorsStatus { Running, Ready, Failure }
