// Stand-in for the Facebook Audience Network SDK (not the real library).
package com.facebook.ads;

/**
 * An ad that AdListener callbacks report on.
 */
public interface Ad {
}
