package com.bravavex.jpdf.document;

/** The document's factory registry ({@link FactoryRegistry}) under the name some wrappers use. */
public interface ObjectContext extends FactoryRegistry
{
}
