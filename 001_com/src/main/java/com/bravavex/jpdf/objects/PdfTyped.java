/*
 * Marker interface that adds no members to PdfObject; Annotation implements it.
 */
package com.bravavex.jpdf.objects;

public interface PdfTyped extends PdfObject {

}
