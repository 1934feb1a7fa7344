package com.bravavex.jpdf.render;

/**
 * Repaints the component of a graphics wrapper
 */
class RepaintTask implements Runnable {
    private final GraphicsWrapper wrapper;

    /**
     * Constructs a repaint task for the given graphics wrapper
     * @param wrapper the wrapper
     */
    RepaintTask(GraphicsWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Executes the repaint task
     */
    public void run() {
        wrapper.component.repaint();
    }
}
