/*
 * Declares an empty class with no fields or methods.
 */
package com.selberix.common.database;

public class DBManager {
}
