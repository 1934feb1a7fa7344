package com.bravavex.jpdf.destination;

public class Destination
{
    // Shared switch consulted by the destination and action classes
    public static boolean active;
    
    Destination() {
    }
}
