/*
 * Zoom with no data, mapped to fit type 9 by writeZoom and readZoom.
 */
package com.bravavex.jpdf.destination;

public class ZoomPage extends AbstractZoom {
}
