// Stand-in for the rd framework's protocol contexts of a wire (none are kept here).
package com.jetbrains.rd.framework.impl

class ProtocolContexts
