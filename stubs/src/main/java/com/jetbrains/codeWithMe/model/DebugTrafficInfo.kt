// Stand-in for the rd model's piece of forwarded traffic: its number in the stream and its bytes.
package com.jetbrains.codeWithMe.model

class DebugTrafficInfo(val counter: Int, val bytes: ByteArray)
