/*
 * The operations a page renderer offers: queue a page view, stop rendering, drop queued components
 * or every queued entry, and report whether it is available.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.scroll.PageView;

import java.awt.Component;

public interface Renderer {

    public void submit(PageView pageView);

    public void stop();

    public boolean isAvailable();

    public void removeComponents(Component []components);

    public void clear();
}
