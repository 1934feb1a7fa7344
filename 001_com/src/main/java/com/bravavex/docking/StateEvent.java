package com.bravavex.docking;

import java.util.EventObject;

/**
 * Event carrying a kind (one of the KIND_ constants) and the name
 * of the component it concerns. The source is expected to be a
 * SignerPanel, see getPanel().
 */
public class StateEvent extends EventObject
{
    /**
     * Indicates the kind of the change, one of the KIND_ constants.
     */
    private int type;

    /**
     * The name of the component the event concerns.
     */
    private String name;

    // *** Constants enumerating the kind of event.
    final public static int KIND_0 = 0;
    final public static int KIND_1 = 1;
    final public static int KIND_2 = 2;
    final public static int KIND_3 = 3;
    final public static int KIND_4 = 4;
    final public static int KIND_5 = 5;
    final public static int KIND_6 = 6;
    
    private static final String labels[] = new String[]{
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern(),
            "".intern()
    };

    /**
     * Create a state event of the given kind for the named component.
     */
    public StateEvent(Object source, int type, String name)
    {
        super(source);
        this.type = type;
        this.name = name;
    }

    /**
     * Return the source of the event as a SignerPanel.
     */
    public SignerPanel getPanel()
    {
        return (SignerPanel) getSource();
    }

    /**
     * Returns the name of the component the event concerns.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Retrieve the kind of the event, one of the KIND_ constants.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Returns the name followed by a label for the kind of the event.
     * Unknown kinds get no label.
     */
    public String toString()
    {
        String out = "";

        out += name + " ";
        switch (type)
        {
            case KIND_1:
                out += labels[0];
                break;
            case KIND_4:
                out += labels[2];
                break;
            case KIND_3:
                out += labels[3];
                break;
            case KIND_2:
                out += labels[4];
                break;
            case KIND_5:
                out += labels[5];
                break;
            case KIND_6:
                out += labels[6];
                break;
            case KIND_0:
                out += labels[1];
                break;
            default:
                break;
        }
        return out;
    }
}
