/*
 * Turns voice and reminder data into what the reminder screens show and speak: it maps a voice
 * code to a built-in drawable, chooses the try-listen icon, loads a voice avatar, and composes a
 * spoken reminder sentence for an Event. setVoiceAvatar falls back to getVoiceIconRes when no
 * avatar URL is given. buildEventSpeech splits the time left until the event into days, hours and
 * minutes once, and then lets the event type pick the sentence pattern; types 0, 8 and 1 also call
 * getAlarmDelayText. Every localized piece of text is read through the static App.context, so that
 * context must be set before speech is built.
 */
package com.alvonix.calendar.module.remind.voice;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.util.DateUtils2;
import com.alvonix.calendar.util.ImageOptions;

import java.util.Calendar;

/**
 * Holds only static methods and one constant, with no instance state, so its methods can be called
 * from any class without creating an object.
 */
public class VoiceHelper {

    /**
     * Maps a built-in voice code to its drawable. It returns 0 only for an empty code; unknown
     * codes fall back to the first icon.
     */
    public static int getVoiceIconRes(String voiceCode) {
        // A switch on a null String throws NullPointerException, so this guard has to run before
        // the switch.
        if (TextUtils.isEmpty(voiceCode)) {
            return 0;
        }
        int res;
        // A String switch compares with equals, so codes must match exactly, including case;
        // "AISJINGER" would take the default branch.
        switch (voiceCode) {
            case "aisjiuxu":
                res = R.drawable.ic_xu_jiu;
                break;
            case "aisbabyxu":
                res = R.drawable.ic_xu_xiao_bao;
                break;
            case "aisjinger":
                res = R.drawable.ic_xiao_jing;
                break;
            case "x_xiaofang":
                res = R.drawable.ic_fang_fang;
                break;
            case "x_xiaomei":
                res = R.drawable.ic_xiao_mei;
                break;
            case "x_xiaorong":
                res = R.drawable.ic_xiao_rong;
                break;
            default:
                res = R.drawable.ic_xu_jiu;
                break;

        }
        return res;
    }

    /**
     * Shows the "ok" icon when a URL is present, otherwise the plain icon. A null TextView is
     * ignored.
     */
    public static void setTryListenIcon(Context context, String url, TextView tvTryListen) {
        if (tvTryListen != null) {
            if (!TextUtils.isEmpty(url)) {
                // The four arguments are left, top, right and bottom, so the icon sits above the
                // text; the nulls clear the other three sides.
                tvTryListen.setCompoundDrawablesWithIntrinsicBounds(null, context.getDrawable(R.drawable.ic_try_listen_ok),
                        null, null);
            } else {
                tvTryListen.setCompoundDrawablesWithIntrinsicBounds(null, context.getDrawable(R.drawable.ic_try_listen),
                        null, null);
            }
        }
    }

    /**
     * A remote avatar takes priority. Without a URL the built-in icon is used. The default avatar
     * appears only for an empty code, since getVoiceIconRes returns non-zero for every other code.
     */
    public static void setVoiceAvatar(Context context, String avatarUrl, ImageView ivAvatar, String voiceCode) {
        if (ivAvatar != null) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                // The two apply calls merge their options into one request, and on a conflicting
                // setting the later avatarOptions wins.
                Glide.with(context)
                        .load(avatarUrl)
                        .apply(ImageOptions.defaultOptions())
                        .apply(ImageOptions.avatarOptions())
                        .into(ivAvatar);
            } else { // 没有头像地址时使用内置图标
                int voiceIconRes = getVoiceIconRes(voiceCode);
                if (voiceIconRes != 0) {
                    ivAvatar.setImageResource(voiceIconRes);
                } else {
                    ivAvatar.setImageResource(R.drawable.ic_user_default_avatar);
                }
            }
        }
    }


    /**
     * Builds the spoken reminder text. It returns "" for a null event or start time. Unknown event
     * types produce only the greeting.
     */
    public static String buildEventSpeech(Event event) {

        if (event == null || event.getStartTime() == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(App.context.getString(R.string.hello));

        /**
         * 1.播报当前时间-时分
         * 2.当前距离日程还有多长时间-天时分
         * 3.欢迎词和日程内容
         */
        Calendar currentTime = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the +1 gives 1 to 12.
        int currentMonth = currentTime.get(Calendar.MONTH) + 1;
        int currentDayOfMonth = currentTime.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY uses the 24-hour clock, so 2:05 pm yields hour 14 and minute 5.
        int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
        int currentMins = currentTime.get(Calendar.MINUTE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(event.getStartTime());
        // Only month and day are read, so the year of the event is never spoken.
        int eventMonth = calendar.get(Calendar.MONTH) + 1;
        int eventDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The countdown is measured to the event start held in calendar, and it feeds only the
        // day, hour and minute split below.
        long countDownMillis = DateUtils2.getCountDownMillis(calendar);
        long dayNum = 0;
        int hourNum = -1;
        int minNum = -1;
        // Example: 90,061,000 ms is 1 day, remainder 3,661,000, which gives 1 hour, remainder
        // 61,000, which gives 1 minute; leftover seconds are dropped. When a remainder is exactly
        // 0, hourNum and minNum stay at -1, and the > 0 checks below skip them.
        dayNum = (int) (countDownMillis / (1000 * 60 * 60 * 24));
        // The divisor 86,400,000 fits in an int, and the long dividend makes the whole expression
        // long. Java's % keeps the sign of the dividend, so a negative countdown gives zero or
        // negative parts, and the > 0 checks below drop them.
        long tempMillis = countDownMillis % (1000 * 60 * 60 * 24);
        // A countdown of whole days, such as 172,800,000 ms, leaves hourNum and minNum at -1, so
        // only the day count is spoken.
        if (tempMillis != 0) {
            hourNum = (int) (tempMillis / (1000 * 60 * 60));
            tempMillis %= (1000 * 60 * 60);
            if (tempMillis != 0) {
                minNum = (int) (tempMillis / (1000 * 60));
            }
        }

        // Types 0, 8 and 1 start with the current time; the minute part is left out at the top of
        // the hour. Types 2 to 4 start with the event's month and day instead.
        switch (event.getEventType()) {
            case 0:
            case 8:
                builder.append(App.context.getString(R.string.now_is))
                        .append(currentHour).append(App.context.getString(R.string.dian));
                if (currentMins > 0) {
                    builder.append(currentMins).append(App.context.getString(R.string.fen));
                }
                // The delay text already ends with its own comma or is empty, so the title follows
                // it directly. For a 15-minute alarm the result reads: current time, comma, 15
                // minutes later, comma, then the title.
                builder.append(",").append(getAlarmDelayText(event));
                builder.append(event.getTitle());
                // The description is spoken only when it is non-empty, and it comes after the
                // attention phrase.
                if (!TextUtils.isEmpty(event.getDescription())) {
                    builder.append(App.context.getString(R.string.please_attention))
                            .append(event.getDescription());
                }
                break;

            case 1:
                builder.append(App.context.getString(R.string.now_is))
                        .append(currentHour).append(App.context.getString(R.string.dian));
                if (currentMins > 0) {
                    builder.append(currentMins).append(App.context.getString(R.string.fen));
                }
                builder.append(",").append(getAlarmDelayText(event));
                // Unlike types 0 and 8, the attention phrase comes before the title here, and the
                // description is not spoken.
                builder.append(App.context.getString(R.string.please_attention))
                        .append(event.getTitle());
                break;
            // 生日提醒
            case 2:
                // For a start on March 5 this appends 3, the month word, 5 and the day word.
                builder.append(eventMonth).append(App.context.getString(R.string.month)).append(eventDayOfMonth).append(App.context.getString(R.string.day));

                builder.append(App.context.getString(R.string.yes)).append(event.getTitle()).append(App.context.getString(R.string.de_birthday));

                // The has-time phrase comes only when at least one part is positive, so an event
                // that has started or passed gets no countdown wording.
                if (dayNum > 0 || hourNum > 0 || minNum > 0) {
                    builder.append(App.context.getString(R.string.has_time));
                }
                if (dayNum > 0) {
                    // String.format fills the localized template with the count and uses the
                    // default locale.
                    builder.append(String.format(App.context.getString(R.string.day_number), dayNum));
                }
                if (hourNum > 0) {
                    builder.append(String.format(App.context.getString(R.string.hour_number), hourNum));
                }
                if (minNum > 0) {
                    builder.append(String.format(App.context.getString(R.string.minute_number), minNum));
                }
                if (!TextUtils.isEmpty(event.getDescription())) {
                    // Here a comma comes before the attention phrase, because the text before it
                    // ends with a count or the birthday word.
                    builder.append(",").append(App.context.getString(R.string.please_attention))
                            .append(event.getDescription());
                }
                break;

            // 纪念日提醒
            case 3:
                builder.append(eventMonth).append(App.context.getString(R.string.month)).append(eventDayOfMonth).append(App.context.getString(R.string.day));

                builder.append(App.context.getString(R.string.yes));

                String memorialDay = event.getTitle();
                // With an empty title, this type speaks only the date and the yes word, with no
                // countdown and no description.
                if (!TextUtils.isEmpty(memorialDay)) {
                    String day = App.context.getString(R.string.de_jinianri);
                    // The suffix is stripped and then appended once, so it isn't doubled.
                    // replaceAll takes a regex and removes every occurrence, not only the trailing
                    // one.
                    if (memorialDay.endsWith(day)) {
                        memorialDay = memorialDay.replaceAll(day, "");
                    }
                    builder.append(memorialDay).append(day);

                    if (dayNum > 0 || hourNum > 0 || minNum > 0) {
                        builder.append(App.context.getString(R.string.has_time));
                    }
                    if (dayNum > 0) {
                        builder.append(String.format(App.context.getString(R.string.day_number), dayNum));
                    }
                    if (hourNum > 0) {
                        builder.append(String.format(App.context.getString(R.string.hour_number), hourNum));
                    }
                    if (minNum > 0) {
                        builder.append(String.format(App.context.getString(R.string.minute_number), minNum));
                    }
                    if (!TextUtils.isEmpty(event.getDescription())) {
                        builder.append(",").append(App.context.getString(R.string.please_attention))
                                .append(event.getDescription());
                    }
                }
                break;

            case 4:
                builder.append(eventMonth).append(App.context.getString(R.string.month)).append(eventDayOfMonth).append(App.context.getString(R.string.day));

                builder.append(App.context.getString(R.string.yes));

                String anniversary = event.getTitle();
                if (!TextUtils.isEmpty(anniversary)) {
                    // The day word serves twice: after the month number above and as the suffix of
                    // the title here.
                    String day = App.context.getString(R.string.day);
                    // Same strip-then-append step as above, using the day string as the suffix.
                    if (anniversary.endsWith(day)) {
                        anniversary = anniversary.replaceAll(day, "");
                    }
                    builder.append(anniversary).append(day);

                    if (dayNum > 0 || hourNum > 0 || minNum > 0) {
                        builder.append(App.context.getString(R.string.has_time));
                    }
                    if (dayNum > 0) {
                        builder.append(String.format(App.context.getString(R.string.day_number), dayNum));
                    }
                    if (hourNum > 0) {
                        builder.append(String.format(App.context.getString(R.string.hour_number), hourNum));
                    }
                    if (minNum > 0) {
                        builder.append(String.format(App.context.getString(R.string.minute_number), minNum));
                    }
                    if (!TextUtils.isEmpty(event.getDescription())) {
                        builder.append(",").append(App.context.getString(R.string.please_attention))
                                .append(event.getDescription());
                    }
                }
                break;
            default:
                break;
        }
        return builder.toString();
    }

    /**
     * Maps the alarm offset type to a "N later," phrase that ends with a comma. Every other type
     * gives "".
     */
    private static String getAlarmDelayText(Event event) {
        String delayText = "";
        switch (event.getAlarmDefType()) {
            case 2:
                // The count is a fixed digit string placed before the localized phrase, so type 3
                // yields "15", the minutes-later phrase and a comma.
                delayText = "5" + App.context.getString(R.string.some_minute_later) + ",";
                break;
            case 3:
                delayText = "15" + App.context.getString(R.string.some_minute_later) + ",";
                break;
            case 4:
                delayText = "30" + App.context.getString(R.string.some_minute_later) + ",";
                break;
            case 5:
                delayText = "1" + App.context.getString(R.string.some_hour_later) + ",";
                break;
            case 6:
                delayText = "1" + App.context.getString(R.string.some_day_later) + ",";
                break;
            default:
                // Types 0 and 1, and any value outside 2 to 6, fall through to this branch, so no
                // delay is spoken before the title.
                delayText = "";
                break;
        }
        return delayText;
    }

    public static final String SHOW_VOICE_NEW_KEY = "show_voice_new";

}
