package com.bravavex.filechooser;

/**
 * Subclass of ChooserKeys that adds nothing and exposes the same key constants.
 */
public class DefaultChooserKeys extends ChooserKeys {}
