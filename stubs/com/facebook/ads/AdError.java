package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's load error; the stand-in ads never fail.
 */
public class AdError {
}
