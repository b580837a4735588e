/*
 * Handles a per-event alarm broadcast. It reads the event id and an optional alarm-type override
 * from the intent, loads the event through EventDao, and decides in shouldAlarm whether this
 * firing should surface. A firing that passes goes to a NotificationHelper notification or to a
 * reminder screen opened by action. Once an event is loaded, AlarmRegister.registerNext is called
 * whatever the decision, so each firing schedules the following one. shouldAlarm relies on
 * isSystemEventMissing for events linked to the system calendar and on matchesTokenType for events
 * tied to login state.
 */
package com.alvonix.calendar.module.event;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.account.Account;
import com.alvonix.calendar.data.account.AccountStore;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.lock.LifeService;

import java.util.Calendar;
import java.util.Date;

import org.litepal.LitePal;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String EXTRA_ID = "ID";
    public static final String EXTRA_ID_2 = "ID_2";
    private static final int DEFAULT_ALARM_TYPE = -2;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Application id check, resolved at build time
        if ("com.example.starcalendar".equals("com.alvonix.starcalendar")) {
            LifeService.startLifeService(context);
        }
        // An id of 0 is getIntExtra's default, meaning the extra was absent, so nothing is looked
        // up and no next alarm is registered.
        int eventId = intent.getIntExtra(EXTRA_ID, 0);
        if (eventId == 0) {
            return;
        }
        // DEFAULT_ALARM_TYPE (-2) serves as the "no override" marker: it is used when ID_2 is
        // absent and is also getIntExtra's fallback.
        final int firstAlarmDefType =
                intent.hasExtra(EXTRA_ID_2) ? intent.getIntExtra(EXTRA_ID_2, DEFAULT_ALARM_TYPE)
                        : DEFAULT_ALARM_TYPE;
        // LitePal is initialized with the receiver's context before EventDao reads from its
        // database.
        LitePal.initialize(context);
        Event event = EventDao.getEventById(eventId);
        if (event == null) {
            return;
        }
        // The override is applied before shouldAlarm and registerNext both see the event, so an
        // ID_2 of 0 suppresses this firing through the alarmDefType check.
        if (firstAlarmDefType != DEFAULT_ALARM_TYPE) event.setAlarmDefType(firstAlarmDefType);

        // Dispatch order matters: type 14 first, then follow type 2 for any event type, then type
        // 12, else remind; e.g. a type-12 event with follow type 2 gets the birthday notification.
        if (shouldAlarm(event, context)) {
            if (event.getEventType() == 14) {
                //自律模式
                NotificationHelper.notifyModeChange(event, context);
            } else {
                if (event.getFollowType() == 2) {
                    NotificationHelper.notifyBirthday(event, context);
                } else if (event.getEventType() == 12) {
                    NotificationHelper.notifyTraffic(event, context);
                } else {
                    remind(context, event);
                }
            }
        }
        // Runs even when shouldAlarm returned false, so a suppressed firing, such as a
        // weekday-only repeat on Saturday, still schedules the next one.
        AlarmRegister.registerNext(context, event);
    }

    /**
     * 闹钟响了提示
     * @param context context
     * @param event event
     */
    private void remind(Context context, Event event) {
        if (event.getRemindWay() == 1) {
            NotificationHelper.notifyRemind(event);
        } else {
            Intent intent = new Intent("com.alvonix.calendar.action.REMIND_ALARM");
            // NEW_TASK is needed because a receiver's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("eventId", event.getId());
            context.startActivity(intent);
        }
    }

    /**
     * Returns false early for "no reminder" (alarmDefType 0) and for type-specific rejections;
     * otherwise the result stays false unless isShowBaseAccount holds. A type-1 event in state 1
     * falls through with false. Type 14 returns from its own end-of-day check and never reaches
     * isShowBaseAccount.
     */
    private boolean shouldAlarm(Event event, Context context){
        boolean shouldAlarm=false;
        Calendar now=Calendar.getInstance();
        if(event.getAlarmDefType()!= 0){//非不提醒
            //代办事件分为两种，结束事件和非结束事件
            if(event.getEventType()!= 1||event.getState()!= 1){//非结束事件
                //短期习惯事件/短期计划的闹钟控制
                //排除周末循环的例子
                if(event.getEventType()== 0
                        ||event.getEventType()== 3
                        ||event.getEventType()== 4){
                    // For types 0, 3 and 4, repeat type 6 fires only on weekends and repeat type 5
                    // only on weekdays; e.g. repeat type 6 on a Wednesday returns false.
                    boolean isWeekend = CalendarUtil.isWeekend(now);
                    if(event.getRepeatType()== 6&&!isWeekend){
                       return false;
                    }else if(event.getRepeatType()== 5&&isWeekend){
                       return false;
                    }
                }
                if(event.getEventType()==5){//自定义事件
                    Account account=AccountStore.loadAccount();
                    if(!matchesTokenType(account,event)){//当前用户状态（登录 or 未登陆）和事件一致，才执行
                        return false;
                    }
                    Date endTime=event.getEndTime();//结束日期
                    // Type 5 rejects only an end time strictly before now, whereas type 12 below
                    // also rejects one equal to now.
                    if(endTime!=null&&endTime.getTime()<Calendar.getInstance().getTimeInMillis()){//已经过了结束日期
                       return false;
                    }
                    if(event.getFollowType()== 2){//生日/节日
                        int year=now.get(Calendar.YEAR);
                        int month=now.get(Calendar.MONTH);
                        int day=now.get(Calendar.DAY_OF_MONTH);
                        // now is overwritten after its date fields were saved, and nothing later
                        // reads it; a follow-type-2 event fires only on the calendar day of its
                        // customAlarmTime.
                        now.setTime(event.getCustomAlarmTime());//日历中的节日对应的提醒时间
                        if(year!=now.get(Calendar.YEAR)||month!=now.get(Calendar.MONTH)||day!=now.get(Calendar.DAY_OF_MONTH)){
                           return false;
                        }
                    }
                }else if(event.getEventType()==12){//交通工具的事件
                    Date endTime=event.getEndTime();
                    if(endTime!=null&&endTime.getTime()<= Calendar.getInstance().getTimeInMillis()){//已经过了结束日期
                       return false;
                    }
                }else if(event.getEventType() == 14) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(event.getCustomAlarmTime());
                    Calendar endTime = CalendarUtil.getDayEnd(c);
                    // E.g. a customAlarmTime of 10:00 today passes for the rest of today and fails
                    // from tomorrow.
                    return System.currentTimeMillis() < endTime.getTimeInMillis();
                }

                if (event.isShowBaseAccount()) {
                    shouldAlarm=true;//代办事件的非结束事件的设置了闹钟的会走到这里
                    if (event.getEventType() == 8) {
                        // A type-8 event whose system-calendar row is gone is deleted locally and
                        // suppressed; the flag is cleared even if the deletion throws.
                        if (isSystemEventMissing(event, context)) {
                            try {
                               EventDao.deleteEventAndNotify(event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            shouldAlarm = false;
                        } else if (event.getFollowId() == 910 && event.getState() == 1) {
                            shouldAlarm = false;
                        }
                    }
                }
            }
        }else{//不提醒
           return false;
        }

        return shouldAlarm;
    }

    /**
     * Reports missing unless a positive system id resolves to a row; a null event, an id of 0 or
     * below, or a null cursor all count as missing, which for type 8 leads to deletion.
     */
    private boolean isSystemEventMissing(Event event, Context context) {
        boolean missing = true;
        if (event != null) {
            long systemId = event.getSystemCalendarEventId();
            if (systemId > 0) {
                String[] mProjection =
                        {
                                CalendarContract.Events._ID,           // 0
                        };
                Uri uri= ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,
                        systemId);
                ContentResolver cResolver = context.getContentResolver();
                Cursor cursor=cResolver.query(uri,mProjection,null,null,null);
                if (cursor != null && cursor.moveToNext()) {
                    missing = false;
                }
                // The cursor is closed on both the found and not-found paths.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return missing;
    }

    /**
     * A token that is empty or starts with "@" counts as logged out. Logged-in users match token
     * type 0 and logged-out users token type 1; any other token type never matches.
     */
    public boolean matchesTokenType(Account account, Event event){
        boolean isLogin=account!=null&&!TextUtils.isEmpty(account.getToken())&&!account.getToken().startsWith("@");
        boolean matches=false;
        if(isLogin&&event.getTokenType()== 0) {
            matches=true;
        }else if(!isLogin&&event.getTokenType()== 1){
            matches=true;
        }
        return matches;
    }
}
