/*
 * Builds strings of a fixed length by drawing each character independently, through the supplied
 * Random, from a 62-character alphabet of ASCII letters and digits.
 */
package com.quanoto.rpm.commons.crypt;

import java.util.Random;

public class RandomString implements StringSource {

	private final Random random;
	private final int length;

	public RandomString(Random random, int length) {
		this.random = random;
		this.length = length;
	}

	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456879".toCharArray();

	@Override
	public String generate() {
		char[] a = new char[length];
		for (int i = 0; i < length; i++) {
			a[i] = ALPHABET[random.nextInt(ALPHABET.length)];
		}
		return new String(a);
	}
}
