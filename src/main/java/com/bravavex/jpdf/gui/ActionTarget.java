package com.bravavex.jpdf.gui;

import java.awt.event.ActionEvent;

/**
 * An object with three actions, each started through its own action listener
 * ({@link FirstActionListener}, {@link SecondActionListener}, {@link ThirdActionListener}).
 */
public interface ActionTarget
{
    /**
     * Each method is run by the listener of the same ordinal, with its event.
     */
    void firstAction(ActionEvent e);

    void secondAction(ActionEvent e);

    void thirdAction(ActionEvent e);
}
