package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp

import com.intellij.openapi.application.ApplicationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host

class ObfuscatorTest {
  @Test
  fun registeredObfuscatorAnonymisesSourceAndCommandLineWithOneMapping() {
    Host.start()
    val obfuscator = ApplicationManager.getApplication().getService(Obfuscator::class.java) as ObfuscatorImpl
    val source = """
      |#include "include/Secret.h"
      |#include <vector>
      |[[nodiscard]] static int computeHash(const char *userName) __attribute__((noinline));
      |int main(int argc, char **argv) {
      |  printf("%s\n", argv[0]);
      |  const char *key = u8"hunter2";
      |  size_t total = computeHash(key) + computeHash(argv[1]);
      |  return (int)total;
      |}
      |""".trimMargin()
    assertEquals("""
      |#include "p0/p1.h"
      |#include <vector>
      |[[nodiscard]] static int i0(const char *i1) __attribute__((noinline));
      |int main(int i2, char **i3) {
      |  printf("%s\n", i3[0]);
      |  const char *i4 = u8"_______";
      |  size_t i5 = i0(i4) + i0(i3[1]);
      |  return (int)i5;
      |}
      |""".trimMargin(), obfuscator.obfuscate(source))
    assertEquals(listOf("clang++", "-std=c++20", "-Ip0", "-o", "p2/p3.o", "p4/p5.cpp"),
                 obfuscator.obfuscateCommandLine(listOf("clang++", "-std=c++20", "-Iinclude", "-o", "build/main.o", "src/main.cpp")))
    assertEquals("p0/p1.h", obfuscator.obfuscatePath("include\\.\\Secret.h"))
  }

  @Test
  fun attributesAsmAndKeptNamesAndLiterals() {
    val source = """
      |extern "C" int secretCount;
      |__attribute__((section("hidden"))) void __hidden_init(int value, int atomic_flag);
      |void run(int dst) { asm volatile("mov %0, %1" : "=r"(dst) : "r"(other)); std::swap(dst, dst); }
      |// comment stays
      |int deprecated [[deprecated("why")]];
      |""".trimMargin()
    assertEquals("""
      |extern "C" int i0;
      |__attribute__((section("hidden"))) void __hidden_init(int value, int atomic_flag);
      |void i1(int i2) { asm volatile("mov %0, %1" : "=r"(i2) : "r"(other)); std::swap(i2, i2); }
      |// comment stays
      |int i3 [[deprecated("why")]];
      |""".trimMargin(), ObfuscatorImpl().obfuscate(source))
  }

  @Test
  fun commandLinePathOptions() {
    val obfuscator = ObfuscatorImpl()
    assertEquals(emptyList<String>(), obfuscator.obfuscateCommandLine(emptyList()))
    assertEquals(listOf("cc", "-I/p0/p1", "-isystem", "/p0/p2", "--sysroot=/p3", "-DNAME=/usr", "/p0/p4.c"),
                 obfuscator.obfuscateCommandLine(listOf("cc", "-I/usr/include", "-isystem", "/usr/lib", "--sysroot=/sr", "-DNAME=/usr",
                                                        "/usr/x.c")))
    assertEquals(listOf("/p0/p4.c"), obfuscator.obfuscateCommandLine(listOf("/usr/x.c")))
  }
}
