/*
 * Callback interface with one method that takes an int position and returns nothing.
 */
package com.ixnoria.icsemathematics.c718.interfaces;

public interface DetailsInterface {
    void getDetails(int position);
}
