package com.bravavex.jpdf.objects.raw;

/**
 * An object that is written as it is and never encrypted: a cross reference section (trailer or
 * cross reference stream, {@link com.bravavex.jpdf.xref.CrossRefReader}).
 */
public interface RawObject
{
}
