package com.ixnoria.icsemathematics.c718.models;

/**
 * One suggestion (a state, district, city or school); only its name is kept.
 */
public class People {

    private String name;

    public People(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
