/*
 * Groups the app's fixed keys, codes and sizes into static nested classes, so callers refer to
 * them as AppConstants.Group.name; nothing here holds state or logic. The string fields are mostly
 * key names, and the int groups hold codes and measurements. PayDialogManager and ShareManager in
 * this document read WechatKeys.wechatAppId when they register with WeChat. Every field is a
 * compile-time constant, so Java inlines it into the classes that use it, and a changed value only
 * reaches such a class once that class is recompiled.
 */
package com.alvonix.calendar.module;

/**
 * 应用常量集合类，按功能分为多个嵌套类
 */
public class AppConstants {

    // =====================================================================================
    // 微信相关常量
    // =====================================================================================
    /**
     * 微信开放平台配置常量
     */
    public static final class WechatKeys {
        public static final String authorizationCodeKey = "authorization_code";
        public static final String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
        /**
         * The same id goes to both WXAPIFactory.createWXAPI and registerApp in each manager, so
         * both calls always use this one value.
         */
        public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    }
    /**
     * 闪屏相关常量
     */
    public static final class SplashKeys {
        /**
         * The numeric suffix is part of the key string itself, so changing it leaves anything
         * saved under the old name unreachable.
         */
        public static final String splashCacheKey = "splash_cache_10701";
        public static final String splashInfoKey = "splash_info";
    }

    /** 限行（城市、车牌号）相关常量 */
    public static final class TrafficKeys {
        public static final String trafficNumberKey = "traffic_number";
        public static final String trafficCityKey = "traffic_city";
        // Key 前缀 - 城市请求缓存
        public static final String trafficCityCachePrefix = "traffic_city_request_cache_";
        // Key 前缀 - 限行信息
        public static final String trafficRestrictionPrefix = "traffic_restriction_";
    }

    /** 请求码常量 */
    public static final class RequestCodes {
        /**
         * Ten distinct codes whose values match the digit in their names, 0 through 9.
         */
        public static final int requestCode0 = 0;
        public static final int requestCode1 = 1;
        public static final int requestCode2 = 2;
        public static final int requestCode3 = 3;
        public static final int requestCode4 = 4;
        public static final int requestCode5 = 5;
        public static final int requestCode6 = 6;
        public static final int requestCode7 = 7;
        public static final int requestCode8 = 8;
        public static final int requestCode9 = 9;
    }

    /** 用户信息上报缓存Key常量 */
    public static final class UserInfoKeys {
        public static final String userInfoReportCacheKey = "new_user_info_report_cache";
    }

    /** 尺寸常量 */
    public static final class DimensionValues {
        /**
         * The three Small values all equal 52 but are separate constants, so editing one leaves
         * the other two unchanged.
         */
        public static final int bannerHeightSmall = 52;
        public static final int bannerHeightLarge = 158;
        public static final int pageHeightMedium = 102;
        public static final int pageHeightSmall = 52;
        public static final int iconSizeLarge = 156;
        public static final int iconSizeSmall = 52;
    }

    /** 时间相关常量 */
    public static final class TimeValues {
        /** 毫秒转换常量：1天 = 86400000ms */
        public static final int millisPerDay = 1000 * 60 * 60 * 24;
        /**
         * Every factor carries an L, so the product 1000*60*60*24*7 = 604800000 is computed as a
         * long.
         */
        public static final long millisPerWeek = 1000L * 60L * 60L * 24L * 7L;
    }

    /** 订单相关常量 */
    public static final class OrderKeys {
        public static final String orderListKey = "order_list";
    }

    /** 步数相关常量 */
    public static final class StepKeys {
        public static final String sensorBaseStepKey = "sensor_base_step";
        public static final String dayStepKey = "day_step";
        public static final String showStepKey = "show_step";
        public static final String weekKey = "week";
        public static final String shutdownKey = "shutdown";
        public static final String sensorBaseStepTimeKey = "sensor_base_step_time";

        /** 步数批量阈值 */
        public static final int stepBatchSize = 100;

        public static final String DAY = "day";
        public static final String MONTH = "month";
        public static final String REBOOT = "reboot";
    }

    public static final class ChannelCodes {

        /**
         * Channel ids are Strings rather than ints, so they must be compared with equals, not ==.
         */
        public static final String channelId1 = "1";
        public static final String channelId2 = "2";

    }

    /** 模式类型标识常量 */
    public static final class ModeCodes {
        /**
         * Mode codes run from 0 to 5, with FEMALE as 5. DEFAULT is -1, which lies outside that
         * range and cannot collide with a real mode.
         */
        public static final int typeNone = 0;
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
        public static final int typeThree = 3;
        public static final int typeFour = 4;
        public static final int FEMALE = 5;

        /** 默认值 */
        public static final int DEFAULT = -1;
    }

    /**
     * 登录/授权相关常量：登录结果码与第三方标识
     */
    public static final class LoginConstants {
        /** 登录超时时间（毫秒） */
        public static final int loginTimeoutMillis = 60000;
        /**
         * A FileProvider only resolves when this authority string equals the one declared for the
         * provider in the app manifest.
         */
        public static final String fileProviderAuthority = "com.alvonix.starcalendar.calendar.fileprovider";
        // 登录结果码常量
        public static final int resultSuccess = 1;
        /**
         * The result codes 0 to 4 are all distinct, so a receiver can switch on them. Note that
         * success is 1 and failure is 0, not the reverse.
         */
        public static final int resultFailure = 0;
        public static final int resultError = 2;
        public static final int resultPending = 3;
        public static final int resultCancel = 4;
        /**
         * flagOn and flagOff reuse 1 and 0, the same ints as resultSuccess and resultFailure, so
         * the compiler cannot catch a value from one group used in place of the other.
         */
        public static final int flagOn = 1;
        public static final int flagOff = 0;
        /** 第三方登录渠道标识（12=微信） */
        public static final int THIRD_PARTY_LOGIN_WEIXIN = 12;
    }

    // =====================================================================================
    // 会话相关常量
    // =====================================================================================
    /**
     * 会话相关常量
     */
    public static final class SessionKeys {
        public static final String USER = "user";
        public static final String holidayVersionKey = "holiday_version";
        public static final String ssoTokenKey = "sso_token";

    }

    /** 应用 AppID 与密钥常量 */
    public static final class ShareConfig {
        /** 应用 AppID */
        public static final String APPID = "YOUR_APP_ID";
        public static final String appKey = "YOUR_APP_KEY";
    }

    /** 生理周期相关常量 */
    public static final class CycleKeys {
        /** Key - 女性生日时间 */
        public static final String femaleBirthdayTimeKey = "female_birthday_time";
        /** Key - 月经开始时间 */
        public static final String menstrualTimeKey = "menstrual_time";
        /** Key - 经期持续时长(天) */
        public static final String menstrualPeriodKey = "menstrual_period";
        /** Key - 生理周期时长(天) */
        public static final String menstrualCircleKey = "menstrual_circle";
        /** Key - 经期设置完成标记 */
        public static final String menstrualSettingOverKey = "menstrual_setting_over";
        /** 排卵日偏移天数 */
        public static final int ovulationOffsetDays = 14;
        /** 经期持续天数 */
        public static final int periodLengthDays = 5;
    }

    /** 游戏相关常量 */
    public static final class GameKeys {
        /** 游戏编号 Key */
        public static final String gameNoKey = "game_no";

    }



}
