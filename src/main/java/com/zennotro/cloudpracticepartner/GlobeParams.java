/*
 * Declares an empty public class with no members.
 */
package com.zennotro.cloudpracticepartner;

public class GlobeParams {
}
