/*
 * Declares an empty public class with no fields or methods.
 */
package com.belredor.ads;

public class AdsView {
}
