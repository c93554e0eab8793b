package com.jetbrains.cidr.lang.symbols.symtable.serialization

import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.Serializer
import com.esotericsoftware.kryo.io.Input
import com.esotericsoftware.kryo.io.Output
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.objenesis.instantiator.ObjectInstantiator
import org.objenesis.strategy.StdInstantiatorStrategy

class HardenedKryoTest {
  enum class Kind { FUNCTION, VARIABLE }

  data class Symbol(val name: String, val kind: Kind)

  class Marker

  object SymbolSerializer : Serializer<Symbol>() {
    override fun write(kryo: Kryo, output: Output, symbol: Symbol) {
      output.writeString(symbol.name)
      kryo.writeObject(output, symbol.kind)
    }

    override fun read(kryo: Kryo, input: Input, type: Class<Symbol>): Symbol =
      Symbol(input.readString(), kryo.readObject(input, Kind::class.java))
  }

  private fun kryo(markerInstantiator: ObjectInstantiator<Marker>? = ObjectInstantiator { Marker() }) = HardenedKryo().apply {
    register(Kind::class.java)
    register(Symbol::class.java, SymbolSerializer)
    register(Array<Symbol>::class.java)
    register(Marker::class.java, EmptySerializer, false, markerInstantiator)
  }

  private fun roundTrip(value: Any, writer: Kryo = kryo(), reader: Kryo = kryo()): Any {
    val output = Output(256, -1)
    writer.writeClassAndObject(output, value)
    return reader.readClassAndObject(Input(output.toBytes()))
  }

  private fun assertThrows(expected: Class<out Throwable>, block: () -> Unit) {
    try {
      block()
      fail("expected an exception")
    }
    catch (e: Throwable) {
      if (!expected.isInstance(e)) throw e
    }
  }

  @Test
  fun registeredClassesRoundTrip() {
    val symbols = arrayOf(Symbol("main", Kind.FUNCTION), Symbol("argc", Kind.VARIABLE))
    @Suppress("UNCHECKED_CAST")
    assertEquals(symbols.toList(), (roundTrip(symbols) as Array<Symbol>).toList())
    assertTrue(roundTrip(Marker()) is Marker)
  }

  @Test
  fun onlyRegisteredClassesWithExplicitSettingsAreAccepted() {
    assertThrows(IllegalArgumentException::class.java) { roundTrip(StringBuilder("not registered")) }
    assertThrows(IllegalArgumentException::class.java) { HardenedKryo().register(Symbol::class.java) }
    assertThrows(IllegalStateException::class.java) { roundTrip(Marker(), reader = kryo(markerInstantiator = null)) }
    val kryo = HardenedKryo()
    assertThrows(IllegalArgumentException::class.java) { kryo.isRegistrationRequired = false }
    assertThrows(UnsupportedOperationException::class.java) { kryo.instantiatorStrategy = StdInstantiatorStrategy() }
    assertThrows(UnsupportedOperationException::class.java) { kryo.setDefaultSerializer(SymbolSerializer.javaClass) }
    assertThrows(UnsupportedOperationException::class.java) { kryo.classResolver }
  }

  @Test
  fun duplicateRegistrationKeepsTheIdAndReplacesOnlyWhenAsked() {
    val kryo = HardenedKryo()
    val first = kryo.register(Symbol::class.java, SymbolSerializer)
    val other = object : Serializer<Symbol>() {
      override fun write(kryo: Kryo, output: Output, obj: Symbol) {}
      override fun read(kryo: Kryo, input: Input, type: Class<Symbol>): Symbol = Symbol("", Kind.FUNCTION)
    }
    val kept = kryo.register(Symbol::class.java, other, true, null)
    assertSame(SymbolSerializer, kept.serializer)
    val replaced = kryo.register(Symbol::class.java, other)
    assertSame(other, replaced.serializer)
    assertEquals(first.id, replaced.id)
  }
}
