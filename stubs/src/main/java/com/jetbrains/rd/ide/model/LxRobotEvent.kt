// Stand-in for the rd protocol model of an event that a test robot plays on the client: a plain data holder.
package com.jetbrains.rd.ide.model

class LxRobotEvent
