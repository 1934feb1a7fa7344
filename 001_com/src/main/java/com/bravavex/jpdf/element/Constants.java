package com.bravavex.jpdf.element;

/**
 * Non-instantiable holder class.
 */
public final class Constants {
	
    // DISALLOW INSTANTIATION ==================================================

    private Constants() { }

    // CLONE TRAP ==============================================================
    
    /**
     * Trap for clone().
     * @throws CloneNotSupportedException always.
     */
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException(errorMessage);
    }
	 private static final String errorMessage = "".intern();
}
