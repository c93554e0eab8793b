package com.jetbrains.cidr.cpp.makefile.tool

/**
 * Collects make switches and targets, in the order they are added, into an argument list.
 */
abstract class MakeSwitchBuilder(val type: MakeType) {
  private val switches = mutableListOf<String>()
  private val targets = mutableListOf<String>()

  fun withSwitch(switch: String): MakeSwitchBuilder = apply { switches += switch }

  fun withSwitches(switches: Collection<String>): MakeSwitchBuilder = apply { this.switches += switches }

  fun withTargets(targets: Collection<String>): MakeSwitchBuilder = apply { this.targets += targets }

  /**
   * The switches, then the targets.
   */
  fun build(): List<String> = switches + targets

  abstract fun withVersion(): MakeSwitchBuilder
  abstract fun withInputFile(file: String): MakeSwitchBuilder
  abstract fun withInputDirectory(directory: String): MakeSwitchBuilder
  abstract fun withIncludeDirectory(directory: String): MakeSwitchBuilder
  abstract fun withJobs(jobs: Int): MakeSwitchBuilder
  abstract fun withJustPrint(): MakeSwitchBuilder
  abstract fun withPrintDataBase(): MakeSwitchBuilder
  abstract fun withQuestion(): MakeSwitchBuilder
  abstract fun withSilent(): MakeSwitchBuilder
  abstract fun withNoBuiltinRules(): MakeSwitchBuilder
  abstract fun withNoBuiltinVariables(): MakeSwitchBuilder
  abstract fun withAlwaysMake(): MakeSwitchBuilder
  abstract fun withDebugLevel(level: DebugLevel): MakeSwitchBuilder
  abstract fun withKeepGoing(): MakeSwitchBuilder
  abstract fun withOutputSync(type: SyncType): MakeSwitchBuilder
  abstract fun withPrintDirectory(): MakeSwitchBuilder

  enum class DebugLevel { ALL, BASIC, VERBOSE, IMPLICIT, JOBS, MAKEFILE, NONE }

  enum class SyncType { TARGET, LINE, RECURSE, NONE }

  companion object {
    @JvmStatic
    @JvmOverloads
    fun getInstance(type: MakeType = MakeType.GNU): MakeSwitchBuilder = when (type) {
      MakeType.GNU -> GNUMakeSwitchBuilder()
    }
  }
}
