/*
 * Sets up the app's first default alarms and fills the local LitePal database with star avatars
 * and wallpapers fetched from the server. Each public entry point needs a calendar token, taken
 * from the application or obtained by binding the calendar service first. Followed stars become
 * StarMedia rows, three alarms are created and linked to them, and each star's wallpapers are
 * downloaded into WallPaper rows. All Rx subscriptions go into one static CompositeDisposable that
 * disposeAll clears. The instance map downloadingWallpapers keeps the same wallpaper from being
 * downloaded twice in one batch, and most finishing callbacks call unbindService.
 */
package com.eldeno.clock.starclock.alarms;

import android.text.TextUtils;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.eldeno.clock.starclock.cache.ResourceCallback;
import com.eldeno.clock.starclock.cache.ResourceDownloader;
import com.eldeno.clock.starclock.data.DataManager;
import com.eldeno.clock.starclock.http.AlarmHttpClient;
import com.eldeno.clock.starclock.http.model.BaseModel;
import com.eldeno.clock.starclock.http.model.StarAvatar;
import com.eldeno.clock.starclock.http.model.StarWallpaper;
import com.eldeno.clock.starclock.models.Alarm;
import com.eldeno.clock.starclock.models.StarMedia;
import com.eldeno.clock.starclock.models.WallPaper;
import com.eldeno.clock.starclock.ui.CalendarServiceCallback;
import com.eldeno.clock.starclock.utils.AlarmUtils;
import com.eldeno.clock.starclock.utils.CommonUtils;
import com.eldeno.clock.starclock.utils.DaysOfWeek;
import com.eldeno.clock.starclock.utils.Logger;
import com.eldeno.clock.starclock.utils.PrefUtils;
import com.eldeno.clock.starclock.utils.RingtoneMediaHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class DefaultAlarmInitializer {
    private static final String TAG = DefaultAlarmInitializer.class.getSimpleName();

    /**
     * Static, so it holds subscriptions started by every instance; disposeAll uses clear rather
     * than dispose, so the container can still take new subscriptions later.
     */
    private static CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * records the wallpapers being downloaded
     * to prevent duplicate downloads
     */
    private Map<String, String> downloadingWallpapers = new HashMap<>();

    /**
     * default star name
     */
    private String defaultStarName = "default";


    /**
     * A null token means the calendar service is not bound yet, so the work continues in the bind
     * callback; an empty but non-null token goes straight through.
     */
    public void loadDefaultAvatars() {
        String calendarToken = StarClockApplication.getInstance().getToken();
        if (calendarToken == null) {
            StarClockApplication.getInstance().bindCalendarService(new CalendarServiceCallback() {
                @Override
                public void onResult(String token) {
                    loadDefaultAvatarsWithToken(token);
                }
            });
        } else {
            loadDefaultAvatarsWithToken(calendarToken);
        }

    }

    /**
     * Needs a token. On success it saves avatars as default StarMedia, creates the three default
     * alarms from their ids, and sets set_default_avatar. On error it still creates the alarms,
     * all with star id 0, and leaves that flag unset, so a later loadDefaultWallpapersWithToken
     * will run applyStarAvatarsToAlarms.
     */
    public void loadDefaultAvatarsWithToken(final String token) {
        // Shared by both consumers; on the error path it is still empty when passed to
        // saveDefaultAlarms.
        final List<Integer> mediaIds = new ArrayList<>();
        Disposable disposable = new AlarmHttpClient().getFollowStars(token, 10, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseModel<StarAvatar>>() {
                    @Override
                    public void accept(BaseModel<StarAvatar> starAvatarBaseModel) throws Exception {

                        List<StarAvatar> starAvatars = starAvatarBaseModel.getData();
                        Logger.info(TAG, "get user follow stars success " + starAvatars.size());
                        //clear the old downloading
                        downloadingWallpapers.clear();
                        for (StarAvatar starAvatar : starAvatars) {
                            String avatarUrl = null;
                            // The icon field wins over new_icon; a star with neither gets no saved
                            // StarMedia but can still have its wallpapers loaded.
                            if (!TextUtils.isEmpty(starAvatar.getIcon())) {
                                avatarUrl = starAvatar.getIcon();
                            } else if (!TextUtils.isEmpty(starAvatar.getNew_icon())) {
                                avatarUrl = starAvatar.getNew_icon();
                            }

                            StarMedia media = new StarMedia();
                            if (avatarUrl != null) {
                                // save avatar
                                media.setAvar(avatarUrl);
                                media.setName(starAvatar.getName());
                                media.setTag_id(starAvatar.getTag_id());
                                media.setIs_default(1);
                                media.setLast_used_time(System.currentTimeMillis());
                                media.save();
                                mediaIds.add(media.getId());
                            }

                            // load wallpapers of this star
                            if (!TextUtils.isEmpty(starAvatar.getName()) && !TextUtils.isEmpty(token)) {
                                // For a star without an avatar the media was never saved;
                                // loadWallpapers only flags a media row when the id is above zero.
                                loadWallpapers(starAvatar.getName(), token, media.getId());
                            }
                            // only add first three
                            if (mediaIds.size() >= 3) {
                                break;
                            }
                        }

                        // Read by loadDefaultWallpapersWithToken to skip reassigning avatars to
                        // the default alarms.
                        PrefUtils.putBoolean("set_default_avatar", true);
                        saveDefaultAlarms(mediaIds);

                        PrefUtils.putBoolean("set_default_ring", false);
                        //update data
                        DataManager.getInstance().notifyDataChanged();
                        // Called before the wallpaper requests started above have answered; each
                        // of those calls unbindService again when it finishes.
                        unbindService();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws
                        Exception {
                        Logger.info(TAG, "get user follow stars error");
                        unbindService();
                        saveDefaultAlarms(mediaIds);
                        PrefUtils.putBoolean("set_default_ring", false);
                        //update data
                        DataManager.getInstance().notifyDataChanged();
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Same token handling as loadDefaultAvatars.
     */
    public void loadDefaultWallpapers() {
        String calendarToken = StarClockApplication.getInstance().getToken();
        if (calendarToken == null) {
            StarClockApplication.getInstance().bindCalendarService(new CalendarServiceCallback() {
                @Override
                public void onResult(String token) {
                    loadDefaultWallpapersWithToken(token);
                }
            });
        } else {
            loadDefaultWallpapersWithToken(calendarToken);
        }
    }

    /**
     * marks the first star that has an avatar as default and loads its wallpapers
     */
    public void applyStarAvatars(List<StarAvatar> starAvatars, final String token) {
        //clear the old downloading
        downloadingWallpapers.clear();
        // Only the first star with an avatar URL is handled, because of the break at the end of
        // the loop; stars without one are skipped by continue.
        for (StarAvatar starAvatar : starAvatars) {
            String avatarUrl = null;
            if (!TextUtils.isEmpty(starAvatar.getIcon())) {
                avatarUrl = starAvatar.getIcon();
            } else if (!TextUtils.isEmpty(starAvatar.getNew_icon())) {
                avatarUrl = starAvatar.getNew_icon();
            }
            if (avatarUrl == null){
                continue;
            }

            StarMedia media;
            // Matches by server tag id, so a star saved earlier is reused instead of duplicated.
            List<StarMedia> findMedias = LitePal.where("tag_id = ?", Integer.toString(starAvatar.getTag_id())).find(StarMedia.class);
            if (findMedias != null && findMedias.size() > 0){
                media = findMedias.get(0);
                media.setIs_default(1);
                media.save();
                // Uses the stored name, which can differ from the name in the current response.
                loadWallpapers(findMedias.get(0).getName(), token, media.getId());
            } else {
                //not exist
                media = new StarMedia();
                media.setAvar(avatarUrl);
                media.setName(starAvatar.getName());
                media.setTag_id(starAvatar.getTag_id());
                media.setIs_default(1);
                media.save();

                String starName = media.getName();
                // Example: tag id 42 gives AVATAR_42.jpg.
                String fileName = "AVATAR_" + media.getTag_id()+".jpg";
                ResourceDownloader<StarMedia> downloader = new ResourceDownloader<StarMedia>(StarClockApplication.sContext,
                    new ResourceCallback<StarMedia>() {
                        @Override
                        public void onSuccess(String path, StarMedia content) {
                            // On success the avatar field changes from the remote URL to the local
                            // file path.
                            content.setAvar(path);
                            content.save();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                downloader.download(media.getAvar(), fileName, 1, media);


                loadWallpapers(starName, token, media.getId());
            }
            break;
        }


    }

    /**
     * request follow stars and load wallpapers of the first star only
     */
    public void loadDefaultWallpapersWithToken(final String token){
        // No observeOn, so both consumers, including the database writes in
        // applyStarAvatarsToAlarms, run on an io thread. The success path does not unbind
        // directly; that is left to the loadWallpapers responses.
        Disposable disposable = new AlarmHttpClient().getFollowStars(token, 3, 0)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseModel<StarAvatar>>() {
                    @Override
                    public void accept(BaseModel<StarAvatar> starAvatarBaseModel) throws Exception {
                        Logger.info(TAG, "get user follow stars success");
                        List<StarAvatar> starAvatars = starAvatarBaseModel.getData();

                        // Only runs when the default alarms have not yet been given avatars by
                        // loadDefaultAvatarsWithToken or an earlier call.
                        boolean hasSetDefaultAvatar = PrefUtils.getBoolean("set_default_avatar", false);
                        if (!hasSetDefaultAvatar){
                            applyStarAvatarsToAlarms(starAvatars);
                        }


                        applyStarAvatars(starAvatars, token);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.info(TAG, "get user follow stars error");
                        unbindService();
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * start download wallpaper
     */
    private void markWallpaperDownloading(String starName, String wallpaper) {
        // The key is the star name joined directly to the wallpaper URL, with "default" standing
        // in for an empty name. Example: star "Ann" and URL "u1" give key "Annu1".
        if (TextUtils.isEmpty(starName)) {
            starName = defaultStarName;
        }
        // Only the first mark for a key is stored; later ones are only logged.
        if (TextUtils.isEmpty(downloadingWallpapers.get(starName + wallpaper))) {
            downloadingWallpapers.put(starName + wallpaper, wallpaper);
        } else {
            Logger.info(TAG, "the wallpaper is downloading");
        }
    }

    /**
     * returns the wallpaper if it is already downloading, otherwise null
     */
    private String getDownloadingWallpaper(String starName, String wallpaper) {
        Logger.info(TAG, "star name: " + starName + " wallpaper " + wallpaper);
        // Builds the key the same way as markWallpaperDownloading, so the two must stay in step;
        // returns null when the key was never marked.
        if (TextUtils.isEmpty(starName)) {
            starName = defaultStarName;
        }
        return downloadingWallpapers.get(starName + wallpaper);
    }

    /**
     * fetch wallpaper by star name
     */
    public void loadWallpapers(final String starName, String token, final int mediaId) {
        Logger.info(TAG, "start initWallpaperResource");
        // Rows are saved only after a download succeeds, so the database lookup below cannot see
        // downloads still in progress. The in-memory map covers that gap until the next clear. A
        // failed download leaves the key marked, so it is not retried in the same batch.
        Disposable disposable = new AlarmHttpClient().getStarWallpaperMore(0, token, 3, starName, 0)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Consumer<BaseModel<StarWallpaper>>() {
                   @Override
                   public void accept(BaseModel<StarWallpaper> starWallpaperBaseModel) throws Exception {
                       Logger.info(TAG, "get wallpaper success" + " starname: " + starName);
                       List<StarWallpaper> wallpapers = starWallpaperBaseModel.getData();
                       for (int i = 0; i < wallpapers.size(); i++) {
                           StarWallpaper starWallpaper = wallpapers.get(i);
                           // only download new wallpaper
                           if (TextUtils.isEmpty(getDownloadingWallpaper(starName, starWallpaper.getImg()))) {
                               markWallpaperDownloading(starName, starWallpaper.getImg());
                               // The leading wildcard matches any stored origin_url that ends with
                               // this URL.
                               List<WallPaper> wallPapers = LitePal.where("origin_url like ?", "%" + starWallpaper.getImg()).find(WallPaper.class);


                               if (wallPapers != null && wallPapers.size() > 0) {
                                   Logger.info(TAG, "already exist ,update wallpaper");
                               } else {
                                   // not saved yet
                                   final WallPaper wallPaper = new WallPaper();
                                   wallPaper.setOrigin_url(starWallpaper.getImg());
                                   wallPaper.setClass_by_star(starName);
                                   // Hashing the URL gives each distinct image its own stable file
                                   // name.
                                   String fileName = "WALLPAPER_"+ CommonUtils.md5(starWallpaper.getImg())+".jpg";
                                   ResourceDownloader<WallPaper> downloader = new ResourceDownloader<WallPaper>(StarClockApplication.sContext, new ResourceCallback<WallPaper>() {
                                       @Override
                                       public void onSuccess(String filePath, WallPaper wallPaper) {
                                           // The callback gets back the object passed to download,
                                           // so the row is saved with its local path only when it
                                           // is tagged with this request's star.
                                           if (starName.equals(wallPaper.getClass_by_star())) {
                                               Logger.info(TAG, "set data path");
                                               wallPaper.setMedia_path(filePath);
                                               Logger.info(TAG, "save wallpaper to databases");
                                               wallPaper.save();
                                           }
                                       }

                                       @Override
                                       public void onFailure() {
                                           Logger.info(TAG, "download default wallpaper img error");
                                       }
                                   });
                                   downloader.download(
                                           starWallpaper.getImg(),
                                           fileName, 2, wallPaper);
                               }
                           } else {
                               Logger.info(TAG, "already exist ,update wallpaper");
                           }

                       }
                       // Set as soon as the response has any wallpapers, even if every one was
                       // skipped and before any download has finished.
                       if (mediaId > 0 && wallpapers.size() > 0){
                           StarMedia media = LitePal.find(StarMedia.class, mediaId);
                           if (media != null) {
                               media.setHave_default_wallpaper(1);
                               media.save();
                           }

                       }
                       // Each wallpaper response, success or error, may unbind the service.
                       unbindService();
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       Logger.info(TAG, "get user wallpaper error");
                       throwable.printStackTrace();
                       unbindService();
                   }
               });
        mCompositeDisposable.add(disposable);
    }



    /**
     * Saves up to three new StarMedia rows (not marked default) and hands them out at random,
     * first to the default alarms and then to alarms matched by old_eui_clock_id.
     */
    public void applyStarAvatarsToAlarms(final List<StarAvatar> starAvatars) {
        final List<StarMedia> mediaList = new ArrayList<>();
        Logger.info(TAG, "current thread is " + Thread.currentThread()
                .getName());
        Logger.info(TAG, "get user follow stars success");
        for (StarAvatar starAvatar : starAvatars) {
            String avatarUrl = null;
            if (!TextUtils.isEmpty(starAvatar.getIcon())) {
                avatarUrl = starAvatar.getIcon();
            } else if (!TextUtils.isEmpty(starAvatar.getNew_icon())) {
                avatarUrl = starAvatar.getNew_icon();
            }

            StarMedia media = new StarMedia();
            if (avatarUrl != null) {
                // save avatar
                media.setAvar(avatarUrl);
                media.setName(starAvatar.getName());
                media.setTag_id(starAvatar.getTag_id());
                media.save();

                mediaList.add(media);
            }
            // only add first three
            if (mediaList.size() >= 3) {
                break;
            }
        }


        // give each default alarm a random star avatar
        List<Alarm> alarms = LitePal.where(" defaultSet = 1").find(Alarm.class);
        for (Alarm alarm : alarms) {
            // The index is a number from 0 to 99 taken modulo the list size. Example:
            // Math.random() of 0.374 gives 37, and 37 % 3 = 1.
            int index = (int) (Math.random() * 100) % mediaList.size();
            if (alarm != null) {
                alarm.setStarmedia_id(mediaList.get(index).getId());
                alarm.save();

                StarMedia starMedia = mediaList.get(index);
                starMedia.setLast_used_time(System.currentTimeMillis());
                starMedia.save();
            }

        }
        // Stored before assignMediaToAlarms runs, so a failure there does not cause the avatars to
        // be reassigned later.
        PrefUtils.putBoolean("set_default_avatar", true);
        //update data
        DataManager.getInstance().notifyDataChanged();
        // Exceptions from assignMediaToAlarms, such as an ArithmeticException from a modulo by an
        // empty mediaList, are logged and go no further.
        try {
            assignMediaToAlarms(mediaList);
        } catch (Exception e) {
            Logger.error(TAG, "update eui clock error");
        }

    }

    private void assignMediaToAlarms(List<StarMedia> mediaList) {
        // give each alarm whose old_eui_clock_id is not 1 a random star avatar
        List<Alarm> alarms = LitePal.where(" old_eui_clock_id != 1").find(Alarm.class);
        for (Alarm alarm : alarms) {
            int index = (int) (Math.random() * 100) % mediaList.size();
            if (alarm != null) {
                alarm.setStarmedia_id(mediaList.get(index).getId());
                alarm.save();

                StarMedia starMedia = mediaList.get(index);
                starMedia.setLast_used_time(System.currentTimeMillis());
                starMedia.save();
            }

        }
    }


    /**
     * All three alarms get star ids only when at least three ids were collected; otherwise all
     * three get 0, which refreshDefaultAlarmMedia later treats as having no media.
     */
    private void saveDefaultAlarms(List<Integer> mediaIds) {
        List<Alarm> alarms = new ArrayList<>();
        int firstId = 0, secondId = 0, thirdId = 0;
        if (mediaIds != null && mediaIds.size() >= 3) {
            firstId = mediaIds.get(0);
            secondId = mediaIds.get(1);
            thirdId = mediaIds.get(2);
        }

        // Needs at least three entries in clock_default_remarks.
        String[] remarks = StarClockApplication.sContext.getResources()
                .getStringArray(R.array.clock_default_remarks);
        // Default alarms
        alarms.add(createDefaultAlarm(30, 5, 0xff2f88ff, firstId, remarks[0]));
        alarms.add(createDefaultAlarm(30, 6, 0xff844bf3,  secondId, remarks[1]));
        alarms.add(createDefaultAlarm(30, 7, 0xff08be1c,  thirdId, remarks[2]));
        Logger.info(TAG, "save all");
        // The three alarms are saved in one call, at 5:30, 6:30 and 7:30, each with its own ARGB
        // colour.
        LitePal.saveAll(alarms);
    }

    private Alarm createDefaultAlarm(int minute, int hour, int color, int starMediaId, String remark) {
        Alarm alarm = new Alarm();
        alarm.setMinute(minute);
        alarm.setHour(hour);
        alarm.setRingtone_id(RingtoneMediaHelper.getDefaultRingtoneMedia().get_id());
        // Starts from an empty day set and turns on days 2 through 6.
        DaysOfWeek daysOfWeek = new DaysOfWeek(0);
        daysOfWeek.setDays(true, 2,3,4,5, 6);
        alarm.setDay_of_week(daysOfWeek.getDaysBitSet());
        alarm.setVolume(80);
        alarm.setColor(color);
        // Default alarms are created disabled and flagged defaultSet, which is what the queries
        // for default alarms select on.
        alarm.setEnable(false);
        alarm.setRemark(remark);
        alarm.setStarmedia_id(starMediaId);
        alarm.setDefaultSet(true);
        return alarm;
    }

    public static void disposeAll(){
        // Clears subscriptions from every instance; a container already disposed is left alone.
        if( mCompositeDisposable != null && !mCompositeDisposable.isDisposed()){
            mCompositeDisposable.clear();
        }
    }

    /**
     * Repairs default alarms whose StarMedia row is gone, for example the id 0 written by
     * saveDefaultAlarms. AlarmUtils then picks a media and returns its star name, and every
     * default alarm gets a random wallpaper for its star.
     */
    public static void refreshDefaultAlarmMedia(){
        List<Alarm> alarms = LitePal.where(" defaultSet = 1").find(Alarm.class);
        for (Alarm alarm : alarms) {
            StarMedia  media = LitePal.find(StarMedia.class, alarm.getStarmedia_id());
            String starName;
            if (media == null) {
                starName = AlarmUtils.assignRandomStarMedia(alarm);
            } else {
                starName = media.getName();
            }
            AlarmUtils.assignRandomWallpaper(starName, alarm);
            alarm.save();
        }
    }


    /**
     * Leaves the service bound while the home screen is open, so this is skipped in that case.
     */
    public  void unbindService(){
        if (!StarClockApplication.getInstance().isHomeOpen()) {
            StarClockApplication.getInstance().unbindService();
        }
    }
}
