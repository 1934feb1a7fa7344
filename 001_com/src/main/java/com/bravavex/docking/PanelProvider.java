/*
 * Anything able to hand out a SignerPanel through one getter.
 */
package com.bravavex.docking;

public interface PanelProvider {

    public SignerPanel getPanel();
}
