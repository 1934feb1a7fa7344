package com.bravavex.ui;

import java.util.EventObject;

/**
 * A class that represents events associated with {@link ActionModel}s. The event contains a reference to the model, which change is represented by the event instance.
 */
public class ActionModelEvent extends EventObject {

    /**
     * Constructs a new instance of the class.
     *
     * @param source the model, which is related to the event
     */
    public ActionModelEvent(ActionModel source) {
        super(source);
    }

    /**
     * Returns a reference to the model object, which event is represented by the event instance.
     *
     * @return the model object, which event is represented by the event instance
     */
    public ActionModel getModel() {
        return (ActionModel) getSource();
    }
}
