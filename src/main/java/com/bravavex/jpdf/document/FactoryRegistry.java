package com.bravavex.jpdf.document;

/**
 * The document service that gives the wrapper factory ({@link ObjectFactory}) for a wrapper or
 * object class: actions, destinations, outline items, annotations. Part 002's counterpart is
 * {@code pages.TypedResource.resolveType}. The document's typed section ({@link CatalogSection})
 * is the one implementation; {@link DocumentContext}, {@link ObjectContext} and
 * {@link WrapperFactory} are the names other callers use for it.
 */
public interface FactoryRegistry
{
  /** @return the factory making wrappers and objects of the given class, or null if none does */
  ObjectFactory factoryFor(Class type);

  /** Same as {@link #factoryFor(Class)}. */
  default ObjectFactory getFactory(Class type)
  {
    // Every alias calls factoryFor, so an implementation overrides only factoryFor and all the
    // names give the same answer, null included.
    return factoryFor(type);
  }

  /** Same as {@link #factoryFor(Class)}. */
  default ObjectFactory forClass(Class type)
  {
    // Alias that delegates to factoryFor.
    return factoryFor(type);
  }

  /** Same as {@link #factoryFor(Class)}. */
  default ObjectFactory getWrapper(Class type)
  {
    // Alias that delegates to factoryFor.
    return factoryFor(type);
  }
}
