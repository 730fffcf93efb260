/*
 * Holds the name string and version number constants for the basic database.
 */
package com.daltaria.db.database;

public class BasicDatabase {

    public static final String NAME = "basic_database";

    public static final int VERSION = 1;

}
