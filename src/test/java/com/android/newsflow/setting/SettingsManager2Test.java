package com.android.newsflow.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.newsflow.base.ApplicationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The news flow's settings as its start sets them up: the channel counts as changed only when the
 * locale in use is not the system's one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsManager2Test {

    @Test
    public void theChannelIsChangedOnlyWhenTheLocaleIsNotTheSystemOne() {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationStatus.setContext(app);
        BrowserSetting.getInstance().initialize();
        assertFalse(SettingsManager2.getInstance().isChannelChanged());

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SettingKeys.DebugKeys.channelSelect, String.valueOf(LocaleSettings.LOCALE_US)).commit();
        BrowserSetting.getInstance().initialize();
        assertTrue(SettingsManager2.getInstance().isChannelChanged());
    }
}
