/*
 * Zoom with no data, mapped to fit type 6 by writeZoom and readZoom.
 */
package com.bravavex.jpdf.destination;

public class ZoomBoundingBox extends AbstractZoom {
}
