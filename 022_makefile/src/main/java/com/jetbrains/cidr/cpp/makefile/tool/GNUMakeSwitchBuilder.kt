/*
 * Maps each MakeSwitchBuilder option to its GNU make long-form switch and passes it to withSwitch.
 * Options that take an enum turn each constant into the lowercase word GNU make expects after "=".
 */
package com.jetbrains.cidr.cpp.makefile.tool

internal class GNUMakeSwitchBuilder : MakeSwitchBuilder(MakeType.GNU) {

    override fun withVersion(): MakeSwitchBuilder = withSwitch("--version")

    override fun withInputFile(file: String): MakeSwitchBuilder = withSwitch("--makefile=$file")

    override fun withInputDirectory(directory: String): MakeSwitchBuilder = withSwitch("--directory=$directory")

    override fun withIncludeDirectory(directory: String): MakeSwitchBuilder = withSwitch("--include-dir=$directory")

    /**
     * The count is inserted as given, so 4 gives "--jobs=4"; zero and negative values are not
     * checked here.
     */
    override fun withJobs(jobs: Int): MakeSwitchBuilder = withSwitch("--jobs=$jobs")

    override fun withJustPrint(): MakeSwitchBuilder = withSwitch("--just-print")

    override fun withPrintDataBase(): MakeSwitchBuilder = withSwitch("--print-data-base")

    override fun withQuestion(): MakeSwitchBuilder = withSwitch("--question")

    override fun withSilent(): MakeSwitchBuilder = withSwitch("--silent")

    override fun withNoBuiltinRules(): MakeSwitchBuilder = withSwitch("--no-builtin-rules")

    override fun withNoBuiltinVariables(): MakeSwitchBuilder = withSwitch("--no-builtin-variables")

    override fun withAlwaysMake(): MakeSwitchBuilder = withSwitch("--always-make")

    /**
     * The when is used as an expression, so it must cover every DebugLevel value and a new one
     * needs a branch here; for example, VERBOSE yields "--debug=verbose".
     */
    override fun withDebugLevel(level: DebugLevel): MakeSwitchBuilder = withSwitch(
        "--debug=" + when (level) {
            DebugLevel.ALL -> "all"
            DebugLevel.BASIC -> "basic"
            DebugLevel.VERBOSE -> "verbose"
            DebugLevel.IMPLICIT -> "implicit"
            DebugLevel.JOBS -> "jobs"
            DebugLevel.MAKEFILE -> "makefile"
            DebugLevel.NONE -> "none"
        }
    )

    override fun withKeepGoing(): MakeSwitchBuilder = withSwitch("--keep-going")

    /**
     * The when is used as an expression, so it must cover every SyncType and a new one needs a
     * branch; for example, LINE yields "--output-sync=line".
     */
    override fun withOutputSync(type: SyncType): MakeSwitchBuilder = withSwitch(
        "--output-sync=" + when (type) {
            SyncType.TARGET -> "target"
            SyncType.LINE -> "line"
            SyncType.RECURSE -> "recurse"
            SyncType.NONE -> "none"
        }
    )

    override fun withPrintDirectory(): MakeSwitchBuilder = withSwitch("--print-directory")
}
