/*
 * Builds a fixed, in-code description of workspace-model types and hands it to the storage
 * metadata base class. initializeMetadata registers the structure of each type: entity-source
 * objects that hold one nullable VirtualFileUrl, three entity types with their own and extension
 * properties, and the full class tree behind ProjectModelEntity's descriptor, including the
 * constant names each enum field may take. initializeMetadataHash then pairs fully qualified names
 * with fixed integer hashes. Both lists identify types by fully qualified strings rather than
 * class references, so renaming or moving a class without editing these strings leaves its entries
 * under a name that no longer matches the class.
 */
package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.metadata.impl.MetadataStorageBase
import com.intellij.platform.workspace.storage.metadata.model.EntityMetadata
import com.intellij.platform.workspace.storage.metadata.model.ExtPropertyMetadata
import com.intellij.platform.workspace.storage.metadata.model.ExtendableClassMetadata
import com.intellij.platform.workspace.storage.metadata.model.FinalClassMetadata
import com.intellij.platform.workspace.storage.metadata.model.OwnPropertyMetadata
import com.intellij.platform.workspace.storage.metadata.model.ValueTypeMetadata

/**
 * Declared as a Kotlin object, so there is a single shared instance. The two overrides pass only
 * literal strings, numbers and flags to the base class and never inspect the described classes
 * themselves.
 */
object MetadataStorageImpl : MetadataStorageBase() {
  /**
   * Each registration is one addMetadata call given a fully built tree of metadata objects. The
   * second argument of each SimpleType is its nullability: optional fields such as userData,
   * sortKey or subcaption carry true, while name and location carry false. Each
   * OwnPropertyMetadata ends with four further flags, and those flags are false for every property
   * in this method. Enum-typed fields use EnumClassMetadata, whose last list gives the constant
   * names inline. For example, RdSolutionState lists Default, WithErrors and WithWarnings.
   */
  override fun initializeMetadata() {
    // Entity sources share one shape. Each is an ObjectMetadata with exactly one own property,
    // virtualFileUrl, typed as a nullable VirtualFileUrl, and two supertypes, EntitySource and
    // RiderEntitySource. The EntitySource supertype ties each of them to the type that every
    // entitySource property below declares.
    addMetadata(FinalClassMetadata.ObjectMetadata("com.jetbrains.rider.projectView.indexing.files.RiderFilesIndexingEntitySource", listOf(OwnPropertyMetadata("virtualFileUrl", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), true), false, false, false, false)), listOf("com.intellij.platform.workspace.storage.EntitySource", "com.jetbrains.rider.projectView.workspace.RiderEntitySource")))
    // A name with a dollar sign, as here, is a nested class in JVM binary form, Outer$Inner. The
    // backslash only stops Kotlin from reading $ as a string template, so the stored text contains
    // a plain dollar sign and not a dotted Outer.Inner name.
    addMetadata(FinalClassMetadata.ObjectMetadata("com.jetbrains.rider.workspaceModel.WorkspaceUserModelUpdater\$RiderUserEntitySource", listOf(OwnPropertyMetadata("virtualFileUrl", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), true), false, false, false, false)), listOf("com.intellij.platform.workspace.storage.EntitySource", "com.jetbrains.rider.projectView.workspace.RiderEntitySource")))
    // Each call builds its own OwnPropertyMetadata and supertype list. Changing the property name
    // or nullability of one source therefore leaves the other sources' descriptions as they are.
    addMetadata(FinalClassMetadata.ObjectMetadata("com.jetbrains.rider.plugins.unity.workspace.UnityWorkspacePackageUpdater\$RiderUnityPackageEntitySource", listOf(OwnPropertyMetadata("virtualFileUrl", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), true), false, false, false, false)), listOf("com.intellij.platform.workspace.storage.EntitySource", "com.jetbrains.rider.projectView.workspace.RiderEntitySource")))
    addMetadata(FinalClassMetadata.ObjectMetadata("com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelUpdater\$RiderBackendEntitySource", listOf(OwnPropertyMetadata("virtualFileUrl", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), true), false, false, false, false)), listOf("com.intellij.platform.workspace.storage.EntitySource", "com.jetbrains.rider.projectView.workspace.RiderEntitySource")))
    // VirtualFileUrl is given as a KnownClass, which carries only a name and no property list. Its
    // internal structure is therefore not described anywhere in this storage, only the fact that a
    // field holds one.
    addMetadata(FinalClassMetadata.ObjectMetadata("com.jetbrains.rider.run.configurations.RiderSharedRunConfigurationListener\$SharedRunConfigurationEntitySource", listOf(OwnPropertyMetadata("virtualFileUrl", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), true), false, false, false, false)), listOf("com.intellij.platform.workspace.storage.EntitySource", "com.jetbrains.rider.projectView.workspace.RiderEntitySource")))
    addMetadata(FinalClassMetadata.ObjectMetadata("com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelUpdater\$RiderBackendEntitySource", listOf(OwnPropertyMetadata("virtualFileUrl", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), true), false, false, false, false)), listOf("com.intellij.platform.workspace.storage.EntitySource", "com.jetbrains.rider.projectView.workspace.RiderEntitySource")))
    // EntityMetadata takes, in order, the entity name, its own properties, its supertypes (here
    // only WorkspaceEntity), its extension properties (none here), the name of its data class in
    // the impl package, and a final false flag. FileSystemEntity's url is a non-nullable
    // VirtualFileUrl, unlike the sources' virtualFileUrl, and recursive and exclude are non-null
    // booleans. entitySource is typed by the EntitySource base name, the supertype every source
    // object above lists.
    addMetadata(EntityMetadata("com.jetbrains.rider.projectView.workspace.FileSystemEntity", listOf(OwnPropertyMetadata("entitySource", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.EntitySource"), false), false, false, false, false), OwnPropertyMetadata("url", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), false), false, false, false, false), OwnPropertyMetadata("recursive", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false), OwnPropertyMetadata("exclude", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false)), listOf("com.intellij.platform.workspace.storage.WorkspaceEntity"), listOf(), "com.jetbrains.rider.projectView.workspace.impl.FileSystemEntityData", false))
    // ProjectModelEntity is the one deeply nested entry. Its descriptor is an
    // AbstractClassMetadata for RdProjectModelItemDescriptor, whose third argument lists each
    // concrete subclass with its own properties; a subclass absent from that list has no structure
    // recorded here. RdProjectModelItemLocation and RdId are each spelled out once, under
    // RdAnalyzerReferenceDescriptor's location and under RdProjectModelItemLocation_Unknown's
    // unknownId. Every other reference to them is a KnownClass holding only the name. Both
    // _Unknown subclasses add IUnknownInstance as a supertype. The entity ends with a nullable
    // url, a list of non-null alternativeUrls, and a relation to itself.
    addMetadata(
      EntityMetadata(
        "com.jetbrains.rider.projectView.workspace.ProjectModelEntity", listOf(
          OwnPropertyMetadata("entitySource", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.EntitySource"), false), false, false, false, false),
          OwnPropertyMetadata(
            "descriptor", ValueTypeMetadata.SimpleType.CustomType(
            ExtendableClassMetadata.AbstractClassMetadata(
              "com.jetbrains.rider.model.RdProjectModelItemDescriptor", listOf("com.jetbrains.rd.util.string.IPrintable"), listOf(
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdProjectFolderDescriptor", listOf(
                  OwnPropertyMetadata("allowsNonExistence", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("isAppDesigner", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("isInternal", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("isLinked", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("sortKey", ValueTypeMetadata.SimpleType.PrimitiveType("Int", true), false, false, false, false),
                  OwnPropertyMetadata("userData", ValueTypeMetadata.SimpleType.PrimitiveType("String", true), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdSolutionFolderDescriptor", listOf(
                  OwnPropertyMetadata("guid", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("java.util.UUID"), false), false, false, false, false),
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("userData", ValueTypeMetadata.SimpleType.PrimitiveType("String", true), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdImportDescriptor", listOf(
                  OwnPropertyMetadata("comment", ValueTypeMetadata.SimpleType.PrimitiveType("String", true), false, false, false, false),
                  OwnPropertyMetadata("importLine", ValueTypeMetadata.SimpleType.PrimitiveType("Int", false), false, false, false, false),
                  OwnPropertyMetadata("isUserImport", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdWebReferenceDescriptor", listOf(
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("type", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.EnumClassMetadata("com.jetbrains.rider.model.RdWebReferenceDescriptorType", listOf(), listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"), listOf("Reference", "Metadata", "MetadataStorage")), false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdDependencyFolderDescriptor", listOf(
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("type", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.EnumClassMetadata("com.jetbrains.rider.model.RdDependencyFolderDescriptorType", listOf(), listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"), listOf("Dependencies", "WebReference", "Assemblies", "ImplicitAssemblies", "Projects", "Analyzers", "Packages", "SDK", "FrameworkReferences", "SourceGenerator")), false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdSourceGeneratorFolderDescriptor", listOf(
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdProjectDescriptor", listOf(
                  OwnPropertyMetadata("baseDirectory", ValueTypeMetadata.SimpleType.PrimitiveType("String", true), false, false, false, false),
                  OwnPropertyMetadata("directoryBased", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("excludedFromBuild", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("isDotNetCore", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("isModifiable", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("knownTargets", ValueTypeMetadata.ParameterizedType(ValueTypeMetadata.SimpleType.PrimitiveType("List", false), listOf(ValueTypeMetadata.SimpleType.PrimitiveType("String", false))), false, false, false, false),
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("originalGuid", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("java.util.UUID"), false), false, false, false, false),
                  OwnPropertyMetadata("originalName", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("specificType", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.EnumClassMetadata("com.jetbrains.rider.model.RdProjectType", listOf(), listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"), listOf("Default", "Web", "Android", "Macios", "XamlProject", "MAUI", "BlazorWasm")), false), false, false, false, false),
                  OwnPropertyMetadata("state", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.EnumClassMetadata("com.jetbrains.rider.model.RdProjectState", listOf(), listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"), listOf("Default", "WithMissingPackages", "WithInvalidConfiguration", "WithErrors", "WithWarnings")), false), false, false, false, false),
                  OwnPropertyMetadata("subcaption", ValueTypeMetadata.SimpleType.PrimitiveType("String", true), false, false, false, false),
                  OwnPropertyMetadata("userData", ValueTypeMetadata.SimpleType.PrimitiveType("String", true), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdRoslynAnalyzerDiagnosticDescriptor", listOf(
                  OwnPropertyMetadata("defaultSeverity", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.EnumClassMetadata("com.jetbrains.rider.model.RoslynSeverity", listOf(), listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"), listOf("Error", "Warning", "Info", "Hidden", "EncInfo")), false), false, false, false, false),
                  OwnPropertyMetadata("description", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("helpLinkUrl", ValueTypeMetadata.SimpleType.PrimitiveType("String", true), false, false, false, false),
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("severitySetting", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.EnumClassMetadata("com.jetbrains.rider.model.RoslynCustomSeveritySetting", listOf(), listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"), listOf("SetByRoslyn", "DoNotShow", "Info", "Hint", "Suggestion", "Warning", "Error")), false), false, false, false, false),
                  OwnPropertyMetadata("title", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdDependencyDescriptor", listOf(
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("type", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.EnumClassMetadata("com.jetbrains.rider.model.RdDependencyType", listOf(), listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"), listOf("Dependency", "Project", "Package", "UnresolvedPackage", "SDK", "UnresolvedSDK", "FrameworkReference", "PrivateFrameworkReference", "UnresolvedFrameworkReference", "Reference")), false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdUnloadProjectDescriptor", listOf(
                  OwnPropertyMetadata("directoryBased", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("guid", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("java.util.UUID"), false), false, false, false, false),
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("state", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.EnumClassMetadata("com.jetbrains.rider.model.RdUnloadProjectState", listOf(), listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"), listOf("LoadFailed", "Unloaded", "Skipped", "NotSupported", "Filtered")), false), false, false, false, false),
                  OwnPropertyMetadata("tooltip", ValueTypeMetadata.SimpleType.PrimitiveType("String", true), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdSolutionDescriptor", listOf(
                  OwnPropertyMetadata("filterFilePath", ValueTypeMetadata.SimpleType.PrimitiveType("String", true), false, false, false, false),
                  OwnPropertyMetadata("isVirtual", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("state", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.EnumClassMetadata("com.jetbrains.rider.model.RdSolutionState", listOf(), listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"), listOf("Default", "WithErrors", "WithWarnings")), false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdProjectModelItemDescriptor_Unknown", listOf(
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("unknownBytes", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("kotlin.ByteArray"), false), false, false, false, false),
                  OwnPropertyMetadata("unknownId", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rd.framework.RdId"), false), false, false, false, false)
                ), listOf("com.jetbrains.rd.framework.IUnknownInstance", "com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdImportFolderDescriptor", listOf(
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdSourceGeneratorFileDescriptor", listOf(
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdAssemblyReferenceDescriptor", listOf(
                  OwnPropertyMetadata("linkWarning", ValueTypeMetadata.SimpleType.PrimitiveType("String", true), false, false, false, false),
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdProjectFileDescriptor", listOf(
                  OwnPropertyMetadata("buildAction", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("isInternal", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("isLinked", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false),
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("sortKey", ValueTypeMetadata.SimpleType.PrimitiveType("Int", true), false, false, false, false),
                  OwnPropertyMetadata("userData", ValueTypeMetadata.SimpleType.PrimitiveType("String", true), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdUnresolvedReferenceDescriptor", listOf(
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("reason", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdTargetFrameworkFolderDescriptor", listOf(
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("targetFrameworkId", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdProjectReferenceDescriptor", listOf(
                  OwnPropertyMetadata("location", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.jetbrains.rider.model.RdProjectModelItemLocation"), false), false, false, false, false),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false),
                  OwnPropertyMetadata("targetProjectId", ValueTypeMetadata.SimpleType.PrimitiveType("Int", true), false, false, false, false),
                  OwnPropertyMetadata("type", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.EnumClassMetadata("com.jetbrains.rider.model.RdProjectReferenceType", listOf(), listOf("java.io.Serializable", "kotlin.Comparable", "kotlin.Enum"), listOf("Regular", "Shared", "Inactive")), false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor")),
                FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdAnalyzerReferenceDescriptor", listOf(
                  OwnPropertyMetadata(
                    "location", ValueTypeMetadata.SimpleType.CustomType(
                    ExtendableClassMetadata.AbstractClassMetadata(
                      "com.jetbrains.rider.model.RdProjectModelItemLocation", listOf("com.jetbrains.rd.util.string.IPrintable"), listOf(
                        FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdNullLocation", listOf(), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemLocation")),
                        FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdCustomLocation", listOf(
                          OwnPropertyMetadata("customLocation", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false)
                        ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemLocation")),
                        FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdProjectModelItemLocation_Unknown", listOf(
                          OwnPropertyMetadata("unknownBytes", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("kotlin.ByteArray"), false), false, false, false, false),
                          OwnPropertyMetadata(
                            "unknownId", ValueTypeMetadata.SimpleType.CustomType(
                            FinalClassMetadata.ClassMetadata("com.jetbrains.rd.framework.RdId", listOf(
                              OwnPropertyMetadata("hash", ValueTypeMetadata.SimpleType.PrimitiveType("Long", false), false, false, false, false),
                              OwnPropertyMetadata("isNull", ValueTypeMetadata.SimpleType.PrimitiveType("Boolean", false), false, false, false, false)
                            ), listOf()), false), false, false, false, false)
                        ), listOf("com.jetbrains.rd.framework.IUnknownInstance", "com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemLocation")),
                        FinalClassMetadata.ClassMetadata("com.jetbrains.rider.model.RdNameLocation", listOf(), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemLocation"))
                      )
                    ), false), false, false, false, false
                  ),
                  OwnPropertyMetadata("name", ValueTypeMetadata.SimpleType.PrimitiveType("String", false), false, false, false, false)
                ), listOf("com.jetbrains.rd.util.string.IPrintable", "com.jetbrains.rider.model.RdProjectModelItemDescriptor"))
              )
            ), false), false, false, false, false
          ),
          OwnPropertyMetadata("url", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), true), false, false, false, false),
          OwnPropertyMetadata("alternativeUrls", ValueTypeMetadata.ParameterizedType(ValueTypeMetadata.SimpleType.PrimitiveType("List", false), listOf(ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.url.VirtualFileUrl"), false))), false, false, false, false),
          OwnPropertyMetadata("parentEntity", ValueTypeMetadata.EntityReference("com.jetbrains.rider.projectView.workspace.ProjectModelEntity", false, ConnectionId.ConnectionType.ONE_TO_MANY, true), false, false, false, false),
          OwnPropertyMetadata("childrenEntities", ValueTypeMetadata.EntityReference("com.jetbrains.rider.projectView.workspace.ProjectModelEntity", true, ConnectionId.ConnectionType.ONE_TO_MANY, false), false, false, false, false)
        ), listOf("com.intellij.platform.workspace.storage.WorkspaceEntity"), listOf(), "com.jetbrains.rider.projectView.workspace.impl.ProjectModelEntityData", false))
    // SolutionPointerEntity has an entitySource and a ONE_TO_ONE reference, solutionEntity, to a
    // ProjectModelEntity. Its ExtPropertyMetadata adds solutionPointerEntity as an extension whose
    // receiver, named by the last argument, is ProjectModelEntity and which points back at this
    // entity, so the same link is described from both ends. In ProjectModelEntity above,
    // parentEntity and childrenEntities are the two ends of one ONE_TO_MANY relation of that
    // entity with itself. Their two flags appear in opposite order: false then true on the parent
    // side, true then false on the child side.
    addMetadata(EntityMetadata("com.jetbrains.rider.projectView.workspace.SolutionPointerEntity", listOf(OwnPropertyMetadata("entitySource", ValueTypeMetadata.SimpleType.CustomType(FinalClassMetadata.KnownClass("com.intellij.platform.workspace.storage.EntitySource"), false), false, false, false, false), OwnPropertyMetadata("solutionEntity", ValueTypeMetadata.EntityReference("com.jetbrains.rider.projectView.workspace.ProjectModelEntity", true, ConnectionId.ConnectionType.ONE_TO_ONE, true), false, false, false, false)), listOf("com.intellij.platform.workspace.storage.WorkspaceEntity"), listOf(ExtPropertyMetadata("solutionPointerEntity", ValueTypeMetadata.EntityReference("com.jetbrains.rider.projectView.workspace.SolutionPointerEntity", false, ConnectionId.ConnectionType.ONE_TO_ONE, true), false, false, false, "com.jetbrains.rider.projectView.workspace.ProjectModelEntity")), "com.jetbrains.rider.projectView.workspace.impl.SolutionPointerEntityData", false))
  }

  /**
   * Pairs fully qualified names with fixed integer hashes. The entries cover the three entity
   * types, every descriptor and location class including their Unknown variants, RdId, every enum
   * used by a descriptor field, and the entity source types together with their shared supertypes.
   * Types given only as KnownClass, such as VirtualFileUrl, UUID or ByteArray, and IPrintable have
   * no entry. The numbers are literals: nothing here derives them from the structures registered
   * above, so editing a definition in initializeMetadata leaves every value in this list as it
   * was.
   */
  override fun initializeMetadataHash() {
    // Entity types come first, in the same order as their addMetadata calls. Each key is the exact
    // string used as the EntityMetadata name above, so a typo in either place leaves the two lists
    // describing different names.
    addMetadataHash("com.jetbrains.rider.projectView.workspace.FileSystemEntity", -416574875)
    // ProjectModelEntity gets one number for the entity itself. Every class reachable through its
    // descriptor property also gets its own entry below, so the nested tree is keyed name by name
    // rather than folded into this single value.
    addMetadataHash("com.jetbrains.rider.projectView.workspace.ProjectModelEntity", -1101050768)
    // SolutionPointerEntity's extension property sits inside its own EntityMetadata, not in
    // ProjectModelEntity's, even though the extension's receiver is ProjectModelEntity. Its entry
    // therefore sits here with the other entities.
    addMetadataHash("com.jetbrains.rider.projectView.workspace.SolutionPointerEntity", -1544742766)
    // The descriptor hierarchy follows. The first entries come in nesting order: the base class,
    // RdAnalyzerReferenceDescriptor, then the location tree it spells out. From
    // RdAssemblyReferenceDescriptor onward, descriptors run alphabetically, and each enum comes
    // right after the descriptor whose field uses it, as RdProjectType and RdProjectState follow
    // RdProjectDescriptor.
    addMetadataHash("com.jetbrains.rider.model.RdProjectModelItemDescriptor", 1732238282)
    // RdAnalyzerReferenceDescriptor sits ahead of the alphabetical run. That matches its place in
    // initializeMetadata as the subclass under which the location hierarchy is described in full.
    addMetadataHash("com.jetbrains.rider.model.RdAnalyzerReferenceDescriptor", 1905379157)
    // The location base is followed by its four concrete classes: RdCustomLocation,
    // RdNameLocation, RdNullLocation and the Unknown variant. RdNullLocation and RdNameLocation
    // have empty property lists in initializeMetadata, yet each still gets an entry of its own.
    addMetadataHash("com.jetbrains.rider.model.RdProjectModelItemLocation", 2098811742)
    addMetadataHash("com.jetbrains.rider.model.RdCustomLocation", -894435917)
    addMetadataHash("com.jetbrains.rider.model.RdNameLocation", -615140222)
    addMetadataHash("com.jetbrains.rider.model.RdNullLocation", -650232570)
    addMetadataHash("com.jetbrains.rider.model.RdProjectModelItemLocation_Unknown", -719791866)
    // RdId is described once as a ClassMetadata with hash and isNull, inside the location Unknown
    // variant. The descriptor Unknown variant refers to it only by KnownClass name. This single
    // entry, keyed by that name, is the only hash for RdId.
    addMetadataHash("com.jetbrains.rd.framework.RdId", 1064915735)
    addMetadataHash("com.jetbrains.rider.model.RdAssemblyReferenceDescriptor", 1640571846)
    addMetadataHash("com.jetbrains.rider.model.RdDependencyDescriptor", -732244557)
    // Enums get entries of their own, separate from the descriptor whose field uses them. In
    // initializeMetadata their constants are listed inline by name; RdDependencyType, for
    // instance, lists ten names, from Dependency through Reference.
    addMetadataHash("com.jetbrains.rider.model.RdDependencyType", -789352489)
    addMetadataHash("com.jetbrains.rider.model.RdDependencyFolderDescriptor", -2023605253)
    addMetadataHash("com.jetbrains.rider.model.RdDependencyFolderDescriptorType", 2063486333)
    addMetadataHash("com.jetbrains.rider.model.RdImportDescriptor", 910717921)
    addMetadataHash("com.jetbrains.rider.model.RdImportFolderDescriptor", -2118846814)
    // RdProjectDescriptor has fourteen own properties, the most of any descriptor. Two of them,
    // specificType and state, are enums, and those enums are hashed on the next two lines.
    addMetadataHash("com.jetbrains.rider.model.RdProjectDescriptor", -567476207)
    addMetadataHash("com.jetbrains.rider.model.RdProjectType", -338472188)
    addMetadataHash("com.jetbrains.rider.model.RdProjectState", -782323645)
    addMetadataHash("com.jetbrains.rider.model.RdProjectFileDescriptor", 2115355031)
    addMetadataHash("com.jetbrains.rider.model.RdProjectFolderDescriptor", -53234619)
    // The descriptor Unknown variant is hashed like any concrete subclass. Its unknownBytes is a
    // KnownClass kotlin.ByteArray and has no further description, so no entry for it appears here.
    addMetadataHash("com.jetbrains.rider.model.RdProjectModelItemDescriptor_Unknown", -469990516)
    addMetadataHash("com.jetbrains.rider.model.RdProjectReferenceDescriptor", 1825718872)
    addMetadataHash("com.jetbrains.rider.model.RdProjectReferenceType", 1669866978)
    // The Roslyn diagnostic descriptor uses two enums: RoslynSeverity for defaultSeverity and
    // RoslynCustomSeveritySetting for severitySetting. Both contain the constant names Info,
    // Warning and Error, but they are separate types with separate entries.
    addMetadataHash("com.jetbrains.rider.model.RdRoslynAnalyzerDiagnosticDescriptor", 2052121149)
    addMetadataHash("com.jetbrains.rider.model.RoslynSeverity", 130054788)
    addMetadataHash("com.jetbrains.rider.model.RoslynCustomSeveritySetting", -1146838323)
    addMetadataHash("com.jetbrains.rider.model.RdSolutionDescriptor", 1953022300)
    addMetadataHash("com.jetbrains.rider.model.RdSolutionState", 1506661321)
    addMetadataHash("com.jetbrains.rider.model.RdSolutionFolderDescriptor", -1690074128)
    addMetadataHash("com.jetbrains.rider.model.RdSourceGeneratorFileDescriptor", -988436157)
    addMetadataHash("com.jetbrains.rider.model.RdSourceGeneratorFolderDescriptor", -1351679947)
    addMetadataHash("com.jetbrains.rider.model.RdTargetFrameworkFolderDescriptor", -1341262207)
    // RdUnloadProjectDescriptor shares directoryBased with RdProjectDescriptor but holds guid
    // instead of originalGuid. Its state uses RdUnloadProjectState, an enum distinct from
    // RdProjectState, hashed on the following line.
    addMetadataHash("com.jetbrains.rider.model.RdUnloadProjectDescriptor", -1245730392)
    addMetadataHash("com.jetbrains.rider.model.RdUnloadProjectState", 568940508)
    addMetadataHash("com.jetbrains.rider.model.RdUnresolvedReferenceDescriptor", -682860042)
    addMetadataHash("com.jetbrains.rider.model.RdWebReferenceDescriptor", -1809678042)
    addMetadataHash("com.jetbrains.rider.model.RdWebReferenceDescriptorType", 1079044144)
    // EntitySource and RiderEntitySource are hashed although initializeMetadata never passes
    // either to addMetadata. EntitySource appears there only as a supertype name and as the
    // KnownClass type of each entitySource property; RiderEntitySource appears only as a supertype
    // name.
    addMetadataHash("com.intellij.platform.workspace.storage.EntitySource", 615566789)
    addMetadataHash("com.jetbrains.rider.projectView.workspace.RiderEntitySource", 1434896398)
    // Nested-class keys use the same backslash-escaped dollar form as the ObjectMetadata names in
    // initializeMetadata, so both lists hold the identical Outer$Inner text.
    addMetadataHash("com.jetbrains.rider.plugins.unity.workspace.UnityWorkspacePackageUpdater\$RiderUnityPackageEntitySource", 352381113)
    // RiderFilesIndexingEntitySource is the only entity source here whose name has no nested-class
    // dollar part.
    addMetadataHash("com.jetbrains.rider.projectView.indexing.files.RiderFilesIndexingEntitySource", 284547723)
    addMetadataHash("com.jetbrains.rider.projectView.workspace.impl.WorkspaceModelUpdater\$RiderBackendEntitySource", 102655591)
    addMetadataHash("com.jetbrains.rider.run.configurations.RiderSharedRunConfigurationListener\$SharedRunConfigurationEntitySource", -1931542083)
    // This is the last entry, and the method makes no further calls. A new entity, descriptor
    // subclass, enum or source type added to initializeMetadata gets no hash unless its own line
    // is added to this list.
    addMetadataHash("com.jetbrains.rider.workspaceModel.WorkspaceUserModelUpdater\$RiderUserEntitySource", -745253200)
  }

}
