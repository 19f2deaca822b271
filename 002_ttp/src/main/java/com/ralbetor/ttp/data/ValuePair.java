/*
 * A plain mutable holder for two strings, both public and null until assigned.
 */
package com.ralbetor.ttp.data;

public class ValuePair {
    public String first;
    public String second;
}
