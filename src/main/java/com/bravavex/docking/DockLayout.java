package com.bravavex.docking;

/** Body layout of a part-002 {@link DockablePanel}: the same as {@link SingleComponentLayout}. */
class DockLayout extends SingleComponentLayout
{
}
