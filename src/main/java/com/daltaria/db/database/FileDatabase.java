/*
 * Holds the name string and version number constants for the file database.
 */
package com.daltaria.db.database;

public class FileDatabase {

    public static final String NAME = "file_database";

    public static final int VERSION = 1;

}
