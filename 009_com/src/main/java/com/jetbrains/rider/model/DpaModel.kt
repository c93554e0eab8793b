/*
 * Declares a reactive rd extension model shared between two protocol peers. It groups properties,
 * signals and calls for tool window tabs, status bar data, highlighting state, session start and
 * detach, process start and attach, notifications and ETW service control. Each member is a
 * private rd entity passed to the private constructor and exposed through a read-only interface
 * getter. The init block configures each entity and registers it under a string key as a bindable
 * child. The no-arg constructor supplies every entity with its serializer and initial value,
 * deepClone rebuilds an instance from clones of the same entities, and print writes them out in
 * declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The primary constructor is private, so callers outside the class must use the no-arg
 * constructor. deepClone is the only other path, and it passes in cloned entities. Argument order
 * here has to match both the secondary constructor and deepClone, because all three pass thirty
 * positional entities of closely related types.
 */
class DpaModel private constructor(
    private val _toggleSoftWrapIcon: RdProperty<IconModel?>,
    private val _isToolWindowVisible: RdOptionalProperty<Boolean>,
    private val _memoryTab: RdProperty<BeControl?>,
    private val _sqlTab: RdProperty<BeControl?>,
    private val _aspTab: RdProperty<BeControl?>,
    private val _thresholdsTab: RdProperty<BeControl?>,
    private val _showStacktrace: RdSignal<StacktraceRequest>,
    private val _statusBarInfo: RdOptionalProperty<StatusBarInfo>,
    private val _isHighlightingsReady: RdOptionalProperty<Boolean>,
    private val _startSessionWithoutCollector: RdCall<StartSessionWithoutCollectorArgs, StartSessionWithoutCollectorResult>,
    private val _startSession: RdCall<StartSessionArgs, StartSessionResult>,
    private val _detachSession: RdSignal<DetachSessionArgs>,
    private val _activateToolWindow: RdSignal<ToolWindowTab>,
    private val _enabled: RdOptionalProperty<Boolean>,
    private val _setEnabled: RdSignal<Boolean>,
    private val _showIssuesNotification: RdSignal<IssueNotificationData>,
    private val _showNoEtwHostNotification: RdSignal<Unit>,
    private val _showInsufficientResourceEtwNotification: RdSignal<Unit>,
    private val _showHelp: RdSignal<String>,
    private val _highlightigsEnabled: RdOptionalProperty<Boolean>,
    private val _collectorMode: RdOptionalProperty<CollectorControllerMode>,
    private val _statistics: RdOptionalProperty<DpaStatistics>,
    private val _showMessage: RdSignal<MessageBoxParams>,
    private val _processStarting: RdCall<StartingProcessArgs, ProcessResult>,
    private val _processAttach: RdCall<AttachProcessArgs, ProcessResult>,
    private val _installEtwService: RdSignal<Unit>,
    private val _etwServiceInstalled: RdSignal<Unit>,
    private val _runEtwService: RdSignal<Unit>,
    private val _showEtwHelp: RdSignal<Unit>,
    private val _etwHostIsRunning: RdProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing, because every nested value type is given its serializer directly when
         * the no-arg constructor builds the entity that carries it.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * Wraps the polymorphic IconModel serializer so that a null value can be written and read.
         * It lives in the companion so the secondary constructor can use it before any instance
         * exists.
         */
        private val __IconModelNullableSerializer = AbstractPolymorphic(IconModel).nullable()
        /**
         * Shared by all four BeControl tab properties, memoryTab, sqlTab, aspTab and
         * thresholdsTab, so each of them can hold null as well as any BeControl value.
         */
        private val __BeControlNullableSerializer = AbstractPolymorphic(BeControl).nullable()
        /**
         * Fixed fingerprint of this model's shape, reported to the base class through the
         * serializationHash override below; it must not be edited by hand independently of the
         * model.
         */
        const val serializationHash = 8520702914873414143L
        
    }
    // Points the base class at the companion object as the owner of this model's serializer
    // registration.
    override val serializersOwner: ISerializersOwner get() = DpaModel
    // Returns the companion's constant, so every instance reports the same hash.
    override val serializationHash: Long get() = DpaModel.serializationHash
    
    //fields
    val toggleSoftWrapIcon: IProperty<IconModel?> get() = _toggleSoftWrapIcon
    // Optional properties such as this one start with no value at all. Readers must handle the
    // unset state, which differs from the IProperty members that start at null or true.
    val isToolWindowVisible: IOptProperty<Boolean> get() = _isToolWindowVisible
    // Holds null until a control is assigned; the initial null comes from the no-arg constructor.
    val memoryTab: IProperty<BeControl?> get() = _memoryTab
    val sqlTab: IProperty<BeControl?> get() = _sqlTab
    val aspTab: IProperty<BeControl?> get() = _aspTab
    val thresholdsTab: IProperty<BeControl?> get() = _thresholdsTab
    // A plain ISignal, not async, because _showStacktrace is not given the async flag in the init
    // block.
    val showStacktrace: ISignal<StacktraceRequest> get() = _showStacktrace
    val statusBarInfo: IOptProperty<StatusBarInfo> get() = _statusBarInfo
    val isHighlightingsReady: IOptProperty<Boolean> get() = _isHighlightingsReady
    // Calls are exposed as the concrete RdCall type rather than an interface, so callers get the
    // full request and response API with typed arguments and results.
    val startSessionWithoutCollector: RdCall<StartSessionWithoutCollectorArgs, StartSessionWithoutCollectorResult> get() = _startSessionWithoutCollector
    val startSession: RdCall<StartSessionArgs, StartSessionResult> get() = _startSession
    // Typed as IAsyncSignal because the init block sets async on _detachSession. The same pairing
    // holds for every other IAsyncSignal getter in this list.
    val detachSession: IAsyncSignal<DetachSessionArgs> get() = _detachSession
    val activateToolWindow: ISignal<ToolWindowTab> get() = _activateToolWindow
    val enabled: IOptProperty<Boolean> get() = _enabled
    // Carries a Boolean request to change the enabled state, while the enabled property above
    // holds the current value; the two are separate entities with separate keys.
    val setEnabled: ISignal<Boolean> get() = _setEnabled
    val showIssuesNotification: IAsyncSignal<IssueNotificationData> get() = _showIssuesNotification
    val showNoEtwHostNotification: IAsyncSignal<Unit> get() = _showNoEtwHostNotification
    val showInsufficientResourceEtwNotification: IAsyncSignal<Unit> get() = _showInsufficientResourceEtwNotification
    val showHelp: IAsyncSignal<String> get() = _showHelp
    // The spelling of this name is also the wire key registered in the init block, so renaming the
    // getter alone is harmless but renaming the key is not.
    val highlightigsEnabled: IOptProperty<Boolean> get() = _highlightigsEnabled
    val collectorMode: IOptProperty<CollectorControllerMode> get() = _collectorMode
    val statistics: IOptProperty<DpaStatistics> get() = _statistics
    val showMessage: ISignal<MessageBoxParams> get() = _showMessage
    val processStarting: RdCall<StartingProcessArgs, ProcessResult> get() = _processStarting
    val processAttach: RdCall<AttachProcessArgs, ProcessResult> get() = _processAttach
    val installEtwService: ISignal<Unit> get() = _installEtwService
    val etwServiceInstalled: IAsyncSignal<Unit> get() = _etwServiceInstalled
    val runEtwService: IAsyncSignal<Unit> get() = _runEtwService
    val showEtwHelp: IAsyncSignal<Unit> get() = _showEtwHelp
    // Unlike the optional Boolean properties, this one always has a value and starts as true, per
    // the no-arg constructor.
    val etwHostIsRunning: IProperty<Boolean> get() = _etwHostIsRunning
    //initializer
    init {
        // optimizeNested is set on 8 of the 13 properties. The four BeControl tab properties and
        // statistics are the only ones left without it.
        _toggleSoftWrapIcon.optimizeNested = true
        _isToolWindowVisible.optimizeNested = true
        _statusBarInfo.optimizeNested = true
        _isHighlightingsReady.optimizeNested = true
        _enabled.optimizeNested = true
        _highlightigsEnabled.optimizeNested = true
        _collectorMode.optimizeNested = true
        _etwHostIsRunning.optimizeNested = true
        // Marking an entity async lets it be set or fired from threads other than the protocol's
        // scheduler. Of the properties, only statusBarInfo, isHighlightingsReady, collectorMode
        // and etwHostIsRunning get the flag; the rest are left to their defaults.
        _statusBarInfo.async = true
        _isHighlightingsReady.async = true
        // Every signal flagged async from here on is the one exposed as IAsyncSignal. The five
        // signals not flagged, showStacktrace, activateToolWindow, setEnabled, showMessage and
        // installEtwService, stay plain ISignal.
        _detachSession.async = true
        _showIssuesNotification.async = true
        _showNoEtwHostNotification.async = true
        _showInsufficientResourceEtwNotification.async = true
        _showHelp.async = true
        _collectorMode.async = true
        _etwServiceInstalled.async = true
        _runEtwService.async = true
        _showEtwHelp.async = true
        _etwHostIsRunning.async = true
        // Each child is bound under its string key, and that key identifies the entity to the
        // peer. A key changed on one side only leaves that entity without a counterpart, even if
        // the Kotlin name still matches.
        bindableChildren.add("toggleSoftWrapIcon" to _toggleSoftWrapIcon)
        bindableChildren.add("isToolWindowVisible" to _isToolWindowVisible)
        bindableChildren.add("memoryTab" to _memoryTab)
        bindableChildren.add("sqlTab" to _sqlTab)
        bindableChildren.add("aspTab" to _aspTab)
        bindableChildren.add("thresholdsTab" to _thresholdsTab)
        bindableChildren.add("showStacktrace" to _showStacktrace)
        bindableChildren.add("statusBarInfo" to _statusBarInfo)
        bindableChildren.add("isHighlightingsReady" to _isHighlightingsReady)
        bindableChildren.add("startSessionWithoutCollector" to _startSessionWithoutCollector)
        bindableChildren.add("startSession" to _startSession)
        bindableChildren.add("detachSession" to _detachSession)
        bindableChildren.add("activateToolWindow" to _activateToolWindow)
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("setEnabled" to _setEnabled)
        bindableChildren.add("showIssuesNotification" to _showIssuesNotification)
        bindableChildren.add("showNoEtwHostNotification" to _showNoEtwHostNotification)
        bindableChildren.add("showInsufficientResourceEtwNotification" to _showInsufficientResourceEtwNotification)
        bindableChildren.add("showHelp" to _showHelp)
        bindableChildren.add("highlightigsEnabled" to _highlightigsEnabled)
        bindableChildren.add("collectorMode" to _collectorMode)
        bindableChildren.add("statistics" to _statistics)
        bindableChildren.add("showMessage" to _showMessage)
        bindableChildren.add("processStarting" to _processStarting)
        bindableChildren.add("processAttach" to _processAttach)
        bindableChildren.add("installEtwService" to _installEtwService)
        bindableChildren.add("etwServiceInstalled" to _etwServiceInstalled)
        bindableChildren.add("runEtwService" to _runEtwService)
        bindableChildren.add("showEtwHelp" to _showEtwHelp)
        // All thirty constructor entities are registered; an entity left out of this list would
        // never be bound, so it would never send or receive anything.
        bindableChildren.add("etwHostIsRunning" to _etwHostIsRunning)
    }
    
    //secondary constructor
    constructor() : this(
        RdProperty(null, __IconModelNullableSerializer),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty(null, __BeControlNullableSerializer),
        RdProperty(null, __BeControlNullableSerializer),
        RdProperty(null, __BeControlNullableSerializer),
        RdProperty(null, __BeControlNullableSerializer),
        RdSignal(StacktraceRequest),
        RdOptionalProperty(StatusBarInfo),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdCall(StartSessionWithoutCollectorArgs, StartSessionWithoutCollectorResult),
        RdCall(StartSessionArgs, StartSessionResult),
        RdSignal(DetachSessionArgs),
        RdSignal(ToolWindowTab.marshaller),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Bool),
        RdSignal(IssueNotificationData),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(CollectorControllerMode.marshaller),
        RdOptionalProperty(DpaStatistics),
        RdSignal(MessageBoxParams),
        RdCall(StartingProcessArgs, ProcessResult),
        RdCall(AttachProcessArgs, ProcessResult),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void),
        RdProperty(true, FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Starts the block on its own line, then prints each child as "name = value" on separate
        // indented lines.
        printer.println("DpaModel (")
        // The lambda runs with the printer as receiver, so the bare print and println calls inside
        // write to the same printer at the increased indent.
        printer.indent {
            // Labels are printed by hand and match the bindableChildren keys, so a renamed key
            // also needs its label changed here to keep the output consistent.
            print("toggleSoftWrapIcon = "); _toggleSoftWrapIcon.print(printer); println()
            print("isToolWindowVisible = "); _isToolWindowVisible.print(printer); println()
            print("memoryTab = "); _memoryTab.print(printer); println()
            print("sqlTab = "); _sqlTab.print(printer); println()
            print("aspTab = "); _aspTab.print(printer); println()
            print("thresholdsTab = "); _thresholdsTab.print(printer); println()
            print("showStacktrace = "); _showStacktrace.print(printer); println()
            print("statusBarInfo = "); _statusBarInfo.print(printer); println()
            print("isHighlightingsReady = "); _isHighlightingsReady.print(printer); println()
            print("startSessionWithoutCollector = "); _startSessionWithoutCollector.print(printer); println()
            print("startSession = "); _startSession.print(printer); println()
            print("detachSession = "); _detachSession.print(printer); println()
            print("activateToolWindow = "); _activateToolWindow.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("setEnabled = "); _setEnabled.print(printer); println()
            print("showIssuesNotification = "); _showIssuesNotification.print(printer); println()
            print("showNoEtwHostNotification = "); _showNoEtwHostNotification.print(printer); println()
            print("showInsufficientResourceEtwNotification = "); _showInsufficientResourceEtwNotification.print(printer); println()
            print("showHelp = "); _showHelp.print(printer); println()
            print("highlightigsEnabled = "); _highlightigsEnabled.print(printer); println()
            print("collectorMode = "); _collectorMode.print(printer); println()
            print("statistics = "); _statistics.print(printer); println()
            print("showMessage = "); _showMessage.print(printer); println()
            print("processStarting = "); _processStarting.print(printer); println()
            print("processAttach = "); _processAttach.print(printer); println()
            print("installEtwService = "); _installEtwService.print(printer); println()
            print("etwServiceInstalled = "); _etwServiceInstalled.print(printer); println()
            print("runEtwService = "); _runEtwService.print(printer); println()
            print("showEtwHelp = "); _showEtwHelp.print(printer); println()
            // The last child is followed by println like the others, so the closing parenthesis
            // below starts on a fresh line.
            print("etwHostIsRunning = "); _etwHostIsRunning.print(printer); println()
        }
        // Ends without a newline, leaving line breaks after the model to whatever printer call
        // follows.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DpaModel   {
        // Builds a new instance through the private constructor from clones of each entity, in the
        // same positional order as the no-arg constructor. The init block therefore runs again on
        // the clones, so optimizeNested, the async flags and the bindableChildren keys are applied
        // to the copy as well.
        return DpaModel(
            _toggleSoftWrapIcon.deepClonePolymorphic(),
            _isToolWindowVisible.deepClonePolymorphic(),
            _memoryTab.deepClonePolymorphic(),
            _sqlTab.deepClonePolymorphic(),
            _aspTab.deepClonePolymorphic(),
            _thresholdsTab.deepClonePolymorphic(),
            _showStacktrace.deepClonePolymorphic(),
            _statusBarInfo.deepClonePolymorphic(),
            _isHighlightingsReady.deepClonePolymorphic(),
            _startSessionWithoutCollector.deepClonePolymorphic(),
            _startSession.deepClonePolymorphic(),
            _detachSession.deepClonePolymorphic(),
            _activateToolWindow.deepClonePolymorphic(),
            _enabled.deepClonePolymorphic(),
            _setEnabled.deepClonePolymorphic(),
            _showIssuesNotification.deepClonePolymorphic(),
            _showNoEtwHostNotification.deepClonePolymorphic(),
            _showInsufficientResourceEtwNotification.deepClonePolymorphic(),
            _showHelp.deepClonePolymorphic(),
            _highlightigsEnabled.deepClonePolymorphic(),
            _collectorMode.deepClonePolymorphic(),
            _statistics.deepClonePolymorphic(),
            _showMessage.deepClonePolymorphic(),
            _processStarting.deepClonePolymorphic(),
            _processAttach.deepClonePolymorphic(),
            _installEtwService.deepClonePolymorphic(),
            _etwServiceInstalled.deepClonePolymorphic(),
            _runEtwService.deepClonePolymorphic(),
            _showEtwHelp.deepClonePolymorphic(),
            _etwHostIsRunning.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
