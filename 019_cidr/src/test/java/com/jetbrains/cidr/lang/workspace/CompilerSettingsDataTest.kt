package com.jetbrains.cidr.lang.workspace

import com.intellij.openapi.vfs.pointers.VirtualFilePointer
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.compiler.CompilerSettingsKey
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.moduleRoots.ModuleSearchPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.lang.reflect.Proxy

class CompilerSettingsDataTest {
  private val clang = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OCCompilerKind::class.java)) { proxy, method, args ->
    when (method.name) {
      "hashCode" -> 1
      "equals" -> proxy === args[0]
      else -> "Clang"
    }
  } as OCCompilerKind

  private fun pointer(url: String) = VirtualFilePointer { url }

  private fun settings() = CompilerSettingsData().apply {
    compiler = CompilerData(clang, File("/usr/bin/clang"), File("/src"))
    switches = CidrCompilerSwitches(listOf("-O2", "-Wall"))
    defines = listOf("NDEBUG")
    features = linkedMapOf(OCCompilerFeatures.Type<Int>("std") to 17, OCCompilerFeatures.Type<Boolean>("exceptions") to true)
    implicitIncludes = listOf(pointer("file:///src/prefix.h"))
    mappedIncludes = linkedMapOf("z.h" to pointer("file:///src/z.h"), "a.h" to pointer("file:///src/a.h"))
    calculatedCompilerKey = CompilerSettingsKey()
  }

  @Test
  fun dumpListsTheSettingsInAStableOrder() {
    val data = settings()
    val out = StringBuilder()
    data.dump(out)
    assertEquals("""
      |  compiler: CompilerData(kind=Clang, executable=/usr/bin/clang, workingDir=/src)
      |  switches: -O2 -Wall
      |  defines: [NDEBUG]
      |  features:
      |exceptions=true
      |    std=17
      |  implicitIncludes:
      |file:///src/prefix.h
      |  mappedIncludes:
      |a.h -> file:///src/a.h
      |    z.h -> file:///src/z.h
      |  compilerKey: ${data.calculatedCompilerKey}""".trimMargin(), out.toString())
  }

  @Test
  fun mergeKeepsOwnValuesFillsGapsAndDropsCalculatedOnes() {
    val own = CompilerSettingsData().apply { defines = listOf("OWN"); calculatedCompilerKey = CompilerSettingsKey() }
    val merged = own.copyMergedWith(settings())
    assertEquals(listOf("OWN"), merged.defines)
    assertEquals(listOf("-O2", "-Wall"), merged.switches!!.getList(CidrCompilerSwitches.Format.RAW))
    assertNull(merged.calculatedCompilerKey)
    assertEquals(listOf("OWN"), own.copyMergedWith(null).defines)
  }

  @Test
  fun unmodifiableCopiesOfEqualSettingsShareTheirValues() {
    val interner = OCWorkspaceInterner()
    val pointers = OCWorkspaceFilePointers()
    val first = settings().unmodifiableCopy(interner, pointers)
    val second = settings().unmodifiableCopy(interner, pointers)
    assertSame(first.compiler, second.compiler)
    assertSame(first.switches, second.switches)
    assertSame(first.defines, second.defines)
    assertEquals(listOf("file:///src/prefix.h"), first.implicitIncludes!!.map { it.url })
    val original = settings()
    assertNotSame(original.implicitIncludes!![0], original.mutableCopy(pointers).implicitIncludes!![0])
  }

  @Test
  fun clearKeepsModulePathsWhichDoNotCountAsCustomSettings() {
    val data = settings().apply { moduleSearchPaths = listOf(ModuleSearchPath()) }
    assertTrue(data.hasCustomSettings())
    data.clear()
    assertFalse(data.hasCustomSettings())
    assertEquals(1, data.moduleSearchPaths!!.size)
    assertNull(data.calculatedCompilerKey)
    assertEquals(0, data.diffWith(CompilerSettingsData()))
    assertEquals(4, data.diffWith(CompilerSettingsData().apply { calculatedCompilerKey = CompilerSettingsKey() }))
  }
}
