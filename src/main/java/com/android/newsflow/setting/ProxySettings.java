/*
 * Declares settings operations that other components call through this interface: a locale-change
 * flag, feedback request tuning, home stream enabling, news stream channels and a skip-detail
 * option.
 */
package com.android.newsflow.setting;

public interface ProxySettings {

    public boolean isDebugFromServerData();

    public boolean isLocaleChanged();

    public String getVersion();

    public boolean isNetworkUpdateNewsCategoryInfo();

    public void setFeedbackRequestEventNumber(int requestWindow);

    public void setFeedbackRequestDelayBaseTime(int baseTime);

    public int getCurrentLocaleCode();

    public void setHomeNewsStreamEnable(boolean flag);

    public void setNewsStreamChannel(String channelId);

    public void setSLNewsStreamChannel(final String channelId);

    public String getNewsStreamChannel();

    public String getSLNewsStreamChannel();

    public void setSkipDetailOption(String option);

    public String getSkipDetailOption();

    public void setReactNativeHomePage(final boolean enabled);
}
