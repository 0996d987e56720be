/*
 * Stand-in for com.youth.banner.listener.OnBannerListener: told the position of the banner image tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

	void OnBannerClick(int position);
}
