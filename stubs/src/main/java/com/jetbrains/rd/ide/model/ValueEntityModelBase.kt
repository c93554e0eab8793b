// Stand-in for the rd protocol model's base of a debugger tree entry sent to the client: a value or a group.
package com.jetbrains.rd.ide.model

abstract class ValueEntityModelBase
