/*
 * Process-wide store for host-supplied colour values, kept as a pair for each of types 1 to 6.
 * NewsFlow.updateViewColor checks the type and array length before calling in. Each getter returns
 * the second value of its pair when SettingsManager.isFlagOne() is true, and the first otherwise.
 * Entries never set read as COLOR_INVALID_VALUE, so callers need to compare against it before
 * using a value.
 */
package com.android.newsflow.home;

import com.android.newsflow.setting.SettingsManager;

public class NewsFlowColorHelper {
    /**
     * Created eagerly, once per class load; the private constructor prevents other instances.
     */
    private static NewsFlowColorHelper mInstance = new NewsFlowColorHelper();
    /**
     * START and END bound the range that NewsFlow.updateViewColor accepts, so adding a type means
     * moving END as well.
     */
    public final static int TYPE_COLOR_START = 1;
    public final static int TYPE_COLOR_TAB_BG = 1;   //tab背景
    public final static int TYPE_COLOR_TAB_INDICATOR = 2;    //tab底线
    public final static int TYPE_COLOR_TOPLAYOUT_BG = 3;  //顶部搜索框背景
    public final static int TYPE_COLOR_TAB_TEXT = 4;    //tab文字颜色资源
    public final static int TYPE_COLOR_SAVE_BG_RES = 5;    //收藏夹背景颜色资源
    public final static int TYPE_COLOR_SAVE_TEXT_RES = 6;    //收藏夹文字颜色资源
    public final static int TYPE_COLOR_END = TYPE_COLOR_SAVE_TEXT_RES;

    /**
     * Sentinel that every getter returns until updateViewColor has set its pair.
     */
    public final static int COLOR_INVALID_VALUE = -10000;

    private int mColorTabBg = COLOR_INVALID_VALUE;
    private int mColorTabBgNight = COLOR_INVALID_VALUE;
    private int mColorTabIndicator = COLOR_INVALID_VALUE;
    private int mColorTabIndicatorNight = COLOR_INVALID_VALUE;
    private int mColorTopLayoutBg = COLOR_INVALID_VALUE;
    private int mColorTopLayoutBgNight = COLOR_INVALID_VALUE;
    private int mColorTabTextRes = COLOR_INVALID_VALUE;
    private int mColorTabTextResNight = COLOR_INVALID_VALUE;
    private int mColorSaveBgRes = COLOR_INVALID_VALUE;
    private int mColorSaveBgResNight = COLOR_INVALID_VALUE;
    private int mColorSaveTextRes = COLOR_INVALID_VALUE;
    private int mColorSaveTextResNight = COLOR_INVALID_VALUE;

    private NewsFlowColorHelper(){
    }

    public static NewsFlowColorHelper getInstance() {
        return mInstance;
    }

    /**
     * No checks here: callers must pass at least two values, and an unknown type changes nothing.
     * For example, (2, {a, b}) sets the indicator to a, with b used when isFlagOne is true.
     */
    public void updateViewColor(int type, int[] color){
        switch(type) {
            case TYPE_COLOR_TAB_BG:
                mColorTabBg = color[0];
                mColorTabBgNight = color[1];
                break;
            case TYPE_COLOR_TAB_INDICATOR:
                mColorTabIndicator = color[0];
                mColorTabIndicatorNight = color[1];
                break;
            case TYPE_COLOR_TOPLAYOUT_BG:
                mColorTopLayoutBg = color[0];
                mColorTopLayoutBgNight = color[1];
                break;
            case TYPE_COLOR_TAB_TEXT:
                mColorTabTextRes = color[0];
                mColorTabTextResNight = color[1];
                break;
            case TYPE_COLOR_SAVE_BG_RES:
                mColorSaveBgRes = color[0];
                mColorSaveBgResNight = color[1];
                break;
            case TYPE_COLOR_SAVE_TEXT_RES:
                mColorSaveTextRes = color[0];
                mColorSaveTextResNight = color[1];
                break;
        }
    }

    public int getTabBgColor(){
        if(SettingsManager.getInstance().isFlagOne()) {
            return mColorTabBgNight;
        }else{
            return mColorTabBg;
        }
    }

    public int getTabIndicatorColor(){
        if(SettingsManager.getInstance().isFlagOne()) {
            return mColorTabIndicatorNight;
        }else{
            return mColorTabIndicator;
        }
    }

    public int getTopLayoutColor(){
        if(SettingsManager.getInstance().isFlagOne()) {
            return mColorTopLayoutBgNight;
        }else{
            return mColorTopLayoutBg;
        }
    }

    public int getTabTextColorRes(){
        if(SettingsManager.getInstance().isFlagOne()) {
            return mColorTabTextResNight;
        }else{
            return mColorTabTextRes;
        }
    }

    public int getSaveBgColorRes(){
        if(SettingsManager.getInstance().isFlagOne()) {
            return mColorSaveBgResNight;
        }else{
            return mColorSaveBgRes;
        }
    }

    public int getSaveTextColorRes(){
        if(SettingsManager.getInstance().isFlagOne()) {
            return mColorSaveTextResNight;
        }else{
            return mColorSaveTextRes;
        }
    }
}
