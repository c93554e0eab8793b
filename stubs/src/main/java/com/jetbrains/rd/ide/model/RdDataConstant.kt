// Stand-in for the rd protocol model's RdDataConstant: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

abstract class RdDataConstant
