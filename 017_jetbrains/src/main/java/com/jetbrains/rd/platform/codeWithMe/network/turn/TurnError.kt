package com.jetbrains.rd.platform.codeWithMe.network.turn

/** A TURN server refused a request, or gave no answer. */
class TurnError(message: String) : Exception(message)
