// Stand-in for com.youth.banner 1.4's OnBannerListener (that library is served by no registry):
// only what this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
