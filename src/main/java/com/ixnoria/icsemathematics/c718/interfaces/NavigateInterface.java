package com.ixnoria.icsemathematics.c718.interfaces;

public interface NavigateInterface {
    /**
     * Callback carrying a type string and a label string, both passed as given.
     */
    void navType(String type, String label);
}
