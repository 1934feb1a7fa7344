package com.bravavex.jpdf.gui.view.query;

import com.bravavex.jpdf.ui.viewer.events.ValueSink;

/** Part 001's name for the receiver of a value the page view reports on request. */
public interface ValueReceiver extends ValueSink
{
}
