package com.ixnoria.icsemathematics.c718.models;

/**
 * Declared as a field type only; nothing is stored in it.
 */
public class DistrictListModel {
}
