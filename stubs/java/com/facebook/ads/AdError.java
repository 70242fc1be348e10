/*
 * Stand-in for the Audience Network ad SDK, which is not rebuilt here: no ad ever loads.
 */
package com.facebook.ads;

public class AdError {
}
