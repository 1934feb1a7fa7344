package com.bravavex.jpdf.core;

import com.bravavex.jpdf.objects.PdfMetadata;

/**
 * Part 001's name of {@link PdfMetadata}.
 */
public class MetadataStream extends PdfMetadata
{
}
