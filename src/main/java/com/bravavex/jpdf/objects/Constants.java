package com.bravavex.jpdf.objects;

/** Part 002 name of {@link PdfConfig}, the root of all PDF objects. */
public abstract class Constants extends PdfConfig {

    public Constants() {
    }

    public Constants(Constants original) {
        super(original);
    }
}
