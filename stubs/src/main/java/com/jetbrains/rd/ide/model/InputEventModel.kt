// Stand-in for the rd protocol model's InputEventModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

abstract class InputEventModel
