// Stand-in for the host platform's state of a connected wire.
package com.jetbrains.rd.platform.codeWithMe.connection

class WireConnectedValue
