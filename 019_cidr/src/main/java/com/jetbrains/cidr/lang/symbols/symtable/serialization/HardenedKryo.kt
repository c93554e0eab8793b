/*
 * A Kryo subclass that serializes only classes registered on it explicitly and turns each fallback
 * Kryo offers into an exception. The init block puts the base class into strict mode through super
 * calls, because this class's public setters reject or ignore changes. The register overloads
 * either reuse an existing entry or add one under the next registration ID. The class resolver
 * refuses implicit registration and encoding a class by name.
 */
package com.jetbrains.cidr.lang.symbols.symtable.serialization

import com.esotericsoftware.kryo.ClassResolver
import com.esotericsoftware.kryo.Kryo
import com.esotericsoftware.kryo.ReferenceResolver
import com.esotericsoftware.kryo.Registration
import com.esotericsoftware.kryo.Serializer
import com.esotericsoftware.kryo.factories.SerializerFactory
import com.esotericsoftware.kryo.io.Input
import com.esotericsoftware.kryo.io.Output
import com.esotericsoftware.kryo.serializers.DefaultArraySerializers
import com.esotericsoftware.kryo.serializers.DefaultSerializers
import com.esotericsoftware.kryo.util.DefaultClassResolver
import com.esotericsoftware.kryo.util.MapReferenceResolver
import java.io.Serializable
import org.objenesis.instantiator.ObjectInstantiator
import org.objenesis.strategy.InstantiatorStrategy

/**
 * Kryo that only accepts explicitly registered classes and never falls back to default serializers or instantiators.
 */
internal class HardenedKryo(referenceResolver: ReferenceResolver = MapReferenceResolver()) : Kryo(HardenedClassResolver(), referenceResolver) {

  /**
   * These calls go to super because this class's own overrides of these setters throw or do
   * nothing. The default serializer factory throws, so a lookup for an unregistered type never
   * yields a serializer.
   */
  init {
    super.setRegistrationRequired(true)
    super.setInstantiatorStrategy(null)
    super.setDefaultSerializer { _,_->
      throw IllegalStateException()
    }
  }

  /**
   * Callers cannot reach the resolver; code in this class uses super.getClassResolver() instead.
   */
  override fun getClassResolver(): ClassResolver {
    throw UnsupportedOperationException()
  }

  override fun setInstantiatorStrategy(strategy: InstantiatorStrategy?) {
    throw UnsupportedOperationException()
  }

  /**
   * With the instantiator strategy left null, a type needs an instantiator set at registration or
   * a serializer whose create() builds the object.
   */
  override fun newInstantiator(type: Class<*>?): ObjectInstantiator<Any> {
    error("Serializing default type; please add a custom serializer with overridden create() method or register object instantiator for $type")
  }

  override fun register(registration: Registration?): Registration {
    throw UnsupportedOperationException()
  }

  /**
   * A duplicate only logs a warning and returns the existing registration unchanged. A new type
   * gets the array or enum default serializer, and any other type throws.
   */
  override fun register(type: Class<*>): Registration =
    super.getClassResolver().getRegistration(type)
      ?.also { registration ->
        OCSerializer.LOG.warn(IllegalStateException("Registering duplicate serializer; for $type the serializer ${registration.serializer.javaClass} was already registered"))
      }
      ?: super.getClassResolver().register(Registration(type, getDefaultSerializer(type), nextRegistrationId))

  override fun register(type: Class<*>, serializer: Serializer<*>) = register(type, serializer, false, null)

  fun <T> register(
    type: Class<out T>,
    serializer: Serializer<*>,
    onlyIfMissing: Boolean,
    instantiator: ObjectInstantiator<T>?
  ): Registration {
    val registration = super.getClassResolver().getRegistration(type)
    // Example: if the type is already registered and onlyIfMissing is true, this returns at once,
    // keeping the old serializer and ignoring instantiator. If onlyIfMissing is false, it logs,
    // swaps in the new serializer and keeps the type's ID.
    val retRegistration = if (registration != null) {
      if (!onlyIfMissing)
        OCSerializer.LOG.warn(IllegalStateException("Registering duplicate serializer; for $type the serializer ${registration.serializer.javaClass} was already registered"))
      if (onlyIfMissing) {
        return registration
      }
      @Suppress("UNCHECKED_CAST")
      registration.serializer = serializer as Serializer<Any>?
      registration
    }
    else
    {
      super.getClassResolver().register(Registration(type, serializer, nextRegistrationId))
    }
    if (instantiator != null) {
      @Suppress("UNCHECKED_CAST")
      retRegistration.instantiator = instantiator as ObjectInstantiator<Any>?
    }
    return retRegistration
  }

  private fun <T> register(
    type: Class<out T>,
    serializerFactory: () -> Serializer<*>,
    onlyIfMissing: Boolean,
    warnEvenIfMissing: Boolean,
    instantiator: ObjectInstantiator<T>?
  ): Registration {
    var registration = super.getClassResolver().getRegistration(type)
    if(registration != null) {
      // warnEvenIfMissing makes a duplicate log even when onlyIfMissing returns the existing
      // entry. The factory is invoked only when a serializer is actually stored.
      if(!onlyIfMissing || warnEvenIfMissing) {
        OCSerializer.LOG.warn(IllegalStateException("Registering duplicate serializer; for $type the serializer ${registration.serializer.javaClass} was already registered"))
      }
      if(onlyIfMissing) {
        return registration
      }
      @Suppress("UNCHECKED_CAST")
      registration.serializer = serializerFactory() as Serializer<Any>?
    }
    else {
      registration = super.getClassResolver().register(Registration(type, serializerFactory(), nextRegistrationId))
    }
    if (instantiator != null) {
      @Suppress("UNCHECKED_CAST")
      registration.instantiator = instantiator as ObjectInstantiator<Any>?
    }
    return registration
  }

  /**
   * Passing true does nothing here, since strict mode was already set in init.
   */
  override fun setRegistrationRequired(registrationRequired: Boolean) {
    if (!registrationRequired) {
      throw IllegalArgumentException("Explicit registration is required.")
    }
  }

  override fun getDefaultSerializer(type: Class<*>): Serializer<out Serializable> {
    return when {
      // Example: String[] maps to an object array serializer and an enum class to EnumSerializer,
      // while a plain class such as String throws.
      type.isArray -> DefaultArraySerializers.ObjectArraySerializer(this, type)
      @Suppress("UNCHECKED_CAST")
      type.isEnum -> DefaultSerializers.EnumSerializer(type as Class<out Enum<*>>)
      else -> throw IllegalArgumentException("Unexpected type: $type extends ${type.superclass}\nNo default serializer available.")
    }
  }

  override fun setDefaultSerializer(serializer: SerializerFactory?) {
    throw UnsupportedOperationException()
  }

  override fun setDefaultSerializer(serializer: Class<out Serializer<*>>?) {
    throw UnsupportedOperationException()
  }

  /**
   * The addDefaultSerializer overloads ignore their arguments, so no per-type default is added
   * through them.
   */
  override fun addDefaultSerializer(type: Class<*>?, serializer: Serializer<*>?) {
  }

  override fun addDefaultSerializer(type: Class<*>?, serializerFactory: SerializerFactory?) {
  }

  override fun addDefaultSerializer(type: Class<*>?, serializerClass: Class<out Serializer<*>>?) {
  }

  /**
   * Throws on implicit registration of an unknown class and on writing or reading a class by name.
   */
  private class HardenedClassResolver : DefaultClassResolver() {
    override fun registerImplicit(type: Class<*>?): Registration {
      throw IllegalStateException()
    }

    override fun writeName(output: Output?, type: Class<*>?, registration: Registration?) {
      throw IllegalStateException()
    }

    override fun readName(input: Input?): Registration {
      throw IllegalStateException()
    }
  }
}
