/*
 * Ad formats; MaxAdProvider builds one unit class per value.
 */
package app.ads;

public enum AdType {
    INTERSTITIAL,
    REWARD
}
