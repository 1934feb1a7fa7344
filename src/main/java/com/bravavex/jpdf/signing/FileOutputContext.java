package com.bravavex.jpdf.signing;

import com.bravavex.ui.Host;

import java.io.File;

/** A wizard that writes one output file, chosen on a {@link FileOutputPanel}. */
public interface FileOutputContext extends Host {
    /**
     * Only a setter: the page writes the choice, the wizard reads it its own way.
     */
    void setOutputFile(File file);
}
