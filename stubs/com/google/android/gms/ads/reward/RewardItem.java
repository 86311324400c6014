// Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt): serves a blank ad at once.
package com.google.android.gms.ads.reward;

/**
 * In the SDK RewardItem is an interface with getType and getAmount; this empty class has neither.
 */
public class RewardItem {
}
