/*
 * Stand-in for com.youth.banner.Transformer (the banner's page animations): only the Default constant,
 * which the Banner stand-in takes and ignores.
 */
package com.youth.banner;

public class Transformer {

	public static Class<?> Default = Transformer.class;
}
