/*
 * Declares an empty public class with no fields or methods.
 */
package com.mivano.cloudaccompany;

public class test2 {
}
