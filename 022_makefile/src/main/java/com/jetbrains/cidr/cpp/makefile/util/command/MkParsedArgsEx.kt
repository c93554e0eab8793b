package com.jetbrains.cidr.cpp.makefile.util.command

/**
 * The words of one command together with the shell operators around it.
 */
class MkParsedArgsEx(
  private val args: List<MkParsedArg>,
  val startTerminator: MkCommandTerminatorType = MkCommandTerminatorType.NONE,
  val endTerminator: MkCommandTerminatorType = MkCommandTerminatorType.NONE,
) : List<MkParsedArg> by args {
  override fun equals(other: Any?): Boolean =
    other is MkParsedArgsEx && args == other.args && startTerminator == other.startTerminator && endTerminator == other.endTerminator

  override fun hashCode(): Int = args.hashCode()

  override fun toString(): String = rawCommand
}

val MkParsedArgsEx.rawCommand: String
  get() = MkParsedArgs.getRawCommand(this)

/**
 * Replaces the last word by [transform] of it, keeping the terminators.
 */
fun MkParsedArgsEx.transformLast(transform: (MkParsedArg) -> MkParsedArg): MkParsedArgsEx =
  if (isEmpty()) this
  else MkParsedArgsEx(subList(0, size - 1) + transform(last()), startTerminator, endTerminator)
