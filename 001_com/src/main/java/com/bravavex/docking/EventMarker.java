package com.bravavex.docking;

import java.io.Serializable;

/**
 * Marker interface for serializable objects.
 */
public interface EventMarker extends Serializable
{
}
