package com.bravavex.docking;

/** Part 001's name for the docking host base; see {@link ListenerForwarder}. */
public abstract class SignerPanel extends ListenerForwarder
{
}
