/*
 * A single-method test of whether a given text matches a rule.
 */
package com.quanoto.rpm.studyphoneusagetracker.util;

public interface StringMatcher {
    boolean matches(String text);
}
