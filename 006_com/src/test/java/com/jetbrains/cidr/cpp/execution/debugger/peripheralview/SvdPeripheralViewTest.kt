package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.jetbrains.cidr.execution.debugger.backend.LLMemoryHunk
import com.jetbrains.cidr.execution.debugger.memory.Address
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host

class SvdPeripheralViewTest {
  init {
    Host.start()
  }

  private fun device(peripherals: String, head: String = "") =
    """<?xml version="1.0"?><device><name>DEV</name>$head<size>32</size><access>read-write</access><peripherals>$peripherals</peripherals></device>"""

  private fun load(xml: String, root: SvdRoot = SvdRoot()): SvdFile = runBlocking { root.addFile(xml.byteInputStream(), "dev.svd", "/tmp/dev.svd") }

  private fun SvdNode<*>.child(name: String): SvdNode<*> = children.map { it as SvdNode<*> }.first { it.name == name }

  private fun SvdNode<*>.names() = children.map { (it as SvdNode<*>).name }

  @Test
  fun svdFileIsParsedAndARegisterIsReadAndEdited() {
    val root = SvdRoot()
    val file = load(device("""
      <peripheral><name>GPIOA</name><groupName>GPIO</groupName><baseAddress>0x40020000</baseAddress><registers>
        <register><name>MODER</name><addressOffset>0x0</addressOffset><fields>
          <field><name>MODE0</name><bitOffset>0</bitOffset><bitWidth>2</bitWidth><enumeratedValues>
            <enumeratedValue><name>Input</name><value>0</value></enumeratedValue>
            <enumeratedValue><name>Output</name><value>1</value></enumeratedValue></enumeratedValues></field>
          <field><name>MODE1</name><bitRange>[3:2]</bitRange></field></fields></register>
        <register><name>AFR%s</name><dim>2</dim><dimIncrement>4</dimIncrement><addressOffset>0x20</addressOffset></register>
      </registers></peripheral>
      <peripheral derivedFrom="GPIOA"><name>GPIOB</name><baseAddress>0x40020400</baseAddress></peripheral>
      <peripheral><name>RCC</name><baseAddress>0x40023800</baseAddress><registers>
        <register><name>CR</name><addressOffset>4</addressOffset><size>16</size><access>read-only</access></register></registers></peripheral>
    """), root)
    assertEquals(listOf("GPIO", "RCC"), file.names())
    val gpio = file.child("GPIO")
    assertEquals(listOf("GPIOA", "GPIOB"), gpio.names())
    val gpiob = gpio.child("GPIOB") as SvdPeripheral
    assertEquals(listOf("MODER", "AFR0", "AFR1"), gpiob.registers.map { it.name })
    assertEquals(listOf(0x40020400L, 0x40020420L, 0x40020424L), gpiob.registers.map { it.address.unsignedLongValue })
    val cr = (file.child("RCC") as SvdPeripheral).registers.single()
    assertEquals(16, cr.bitSize)
    assertEquals(0x40023804L, cr.address.unsignedLongValue)

    val moder = gpiob.registers.first()
    moder.updateValue(LLMemoryHunk(Address(0x40020400), byteArrayOf(0x09, 0, 0, 0)))
    val (mode0, mode1) = moder.children.map { it as SvdField }
    assertEquals(9L, moder.value)
    assertEquals(1L, mode0.value)
    assertTrue(mode0.displayValue, mode0.displayValue.startsWith("Output"))
    assertEquals(2, mode1.bitWidth)
    assertEquals(2L, mode1.value)

    mode1.value = 3
    assertEquals(0x0DL, moder.value)
    assertTrue(moder.isWritePending)
    assertEquals(listOf<Byte>(0x0D, 0, 0, 0), moder.bytes.toList())
    assertEquals(7, root.activeRegisters.size)
  }

  @Test
  fun numbersDimIndexBitPositionsAndBigEndian() {
    assertEquals(0x1FL, SvdParser.parseNumber("0x1F"))
    assertEquals(5L, SvdParser.parseNumber("#101"))
    assertEquals(2048L, SvdParser.parseNumber("2k"))
    val file = load(device("""
      <peripheral><name>TIM</name><baseAddress>0x1000</baseAddress><registers>
        <register><name>CCR[%s]</name><dim>3</dim><dimIncrement>0x10</dimIncrement><dimIndex>A,B,C</dimIndex><addressOffset>0</addressOffset>
          <fields><field><name>V</name><lsb>4</lsb><msb>11</msb></field></fields></register>
      </registers></peripheral>""", head = "<cpu><endian>big</endian></cpu>"))
    val registers = (file.child("TIM") as SvdPeripheral).registers
    assertEquals(listOf("CCRA", "CCRB", "CCRC"), registers.map { it.name })
    assertEquals(0x1020L, registers[2].address.unsignedLongValue)
    val ccr = registers[0]
    assertTrue(ccr is SvdRegisterBigEndian)
    ccr.updateValue(LLMemoryHunk(Address(0x1000), byteArrayOf(0x12, 0x34, 0x56, 0x78)))
    assertEquals(0x12345678L, ccr.value)
    val v = ccr.children.single() as SvdField
    assertEquals(8, v.bitWidth)
    assertEquals(0x67L, v.value)
    assertEquals(listOf<Byte>(0x12, 0x34, 0x56, 0x78), ccr.bytes.toList())
  }

  @Test
  fun readOutsideTheRegisterAndHiddenPeripherals() {
    val root = SvdRoot()
    val file = load(device("""
      <peripheral><name>A</name><baseAddress>0x100</baseAddress><registers><register><name>R</name><addressOffset>0</addressOffset></register></registers></peripheral>
      <peripheral><name>B</name><baseAddress>0x200</baseAddress><registers><register><name>S</name><addressOffset>0</addressOffset></register></registers></peripheral>"""), root)
    val r = (file.child("A") as SvdPeripheral).registers.single()
    r.updateValue(LLMemoryHunk(Address(0x102), byteArrayOf(1, 2, 3, 4)))
    assertTrue(r.isFailed)
    assertFalse(r.hasValue())
    assertTrue(r.displayValue, r.displayValue.contains("No memory read"))

    root.setActive(setOf(file.child("B"), (file.child("B") as SvdPeripheral).registers.single()))
    assertEquals(listOf("S"), root.activeRegisters.map { it.name })
    root.unloadFile(file)
    assertEquals(emptyList<SvdRegister>(), root.activeRegisters)
  }

  @Test
  fun badPeripheralsAreLeftOutAndABrokenFileGivesNothing() {
    val file = load(device("""
      <peripheral><name>A</name><baseAddress>0</baseAddress></peripheral>
      <peripheral derivedFrom="X"><name>B</name><baseAddress>0</baseAddress></peripheral>
      <peripheral><name>C</name></peripheral>
      <peripheral><name>D</name><baseAddress>0</baseAddress><registers><register><name>R</name><fields><field><name>F</name></field></fields></register></registers></peripheral>"""))
    assertEquals(listOf("A"), file.names())
    assertEquals(emptyList<String>(), load("<device><peripherals>").names())
  }
}
