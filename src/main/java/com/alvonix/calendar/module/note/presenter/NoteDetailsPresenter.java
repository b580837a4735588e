/*
 * Drives the note details screen. Each public method starts one asynchronous job (a repository
 * query, a network call or an inline Observable) and passes the returned subscription to
 * addDisposable. Results go back through methods of the NoteDetailsActivity view. Repository calls
 * answer through NoteCallbacks objects, while network calls run on the io scheduler and deliver on
 * the Android main thread. Background music takes two steps that share onlineMusicCache:
 * loadBgMusic fetches and caches track info, then insertBgMusic builds a BgMusic record from that
 * entry and announces it on EventBus.
 */
package com.alvonix.calendar.module.note.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.note.NoteSyncManager;
import com.alvonix.calendar.module.note.data.BgMusic;
import com.alvonix.calendar.module.note.data.BgMusicRepository;
import com.alvonix.calendar.module.note.data.EncryptRepository;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.module.note.data.NoteCallbacks;
import com.alvonix.calendar.module.note.data.NoteRepository;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.module.note.data.OnlineMusic;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.data.StationeryRepository;
import com.alvonix.calendar.module.note.download.NoteResourceDownloadService;
import com.alvonix.calendar.module.note.ui.NoteDetailsActivity;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.remind.voice.VoiceSquareEntity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.event.NoteChangeEvent;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.NoteImageUtil;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 日记详情页
 */
public class NoteDetailsPresenter extends BasePresenter<NoteDetailsActivity> {

  private NoteRepository noteRepository;
  private StationeryRepository stationeryRepository;
  /**
   * Holds server track info keyed by the music id string given to loadBgMusic. insertBgMusic looks
   * entries up by the id cut out of a file name, so the matching entry must be put here before
   * that insert.
   */
  private HashMap<String, OnlineMusic> onlineMusicCache;
  private BgMusicRepository bgMusicRepository;
  private EncryptRepository notebookRepository;

  public NoteDetailsPresenter() {
    noteRepository = new NoteRepository();
    stationeryRepository = new StationeryRepository();
    onlineMusicCache = new HashMap<>();
    bgMusicRepository = new BgMusicRepository();
    notebookRepository = new EncryptRepository();
  }

  /**
   * 根据ID去加载日记
   *
   * @param noteId 日记ID
   */
  public void loadNote(long noteId) {
    addDisposable(noteRepository.loadNoteById(noteId, new NoteCallbacks.ItemCallback<Note>() {
      @Override
      public void onSuccess(Note note) {
        // The view is updated only on success; a failed load leaves the screen as it was.
        getView().showNote(note);
      }

      @Override
      public void onError() {
        // no op
      }
    }));
  }

  /**
   * 根据笔记本去加载日记列表
   *
   * @param notebook 笔记本
   */
  public void loadNotesByNotebook(Notebook notebook) {
    // A null notebook falls back to the fixed name in the literal, which the repository receives
    // like any other notebook name.
    String notebookName = notebook != null ? notebook.getName() : "全部记事";
    addDisposable(noteRepository.loadNotesByNotebook(notebookName, new NoteCallbacks.ListCallback<Note>() {

      @Override
      public void onSuccess(List<Note> notes) {
        getView().setData(notes);
      }

      @Override
      public void onError() {
        // no op
      }

    }));
  }

  /**
   * 格式化输出日记内容
   *
   * @param note 日记
   */
  public void renderNote(final Note note) {
    // No subscribeOn is set, so the stationery lookup and formatting run on the thread that calls
    // renderNote, and the single item reaches applyContent before this method returns.
    addDisposable(
        Observable.create(new ObservableOnSubscribe<CharSequence>() {
          @Override
          public void subscribe(ObservableEmitter<CharSequence> e) throws Exception {
            String stationeryUniqueKey = note.getLastUseStationery();
            Stationery stationery = null;
            // An empty or null stationery key skips the lookup, so formatContent is called with a
            // null stationery.
            if (!TextUtils.isEmpty(stationeryUniqueKey)) {
              stationery = stationeryRepository.findStationery(stationeryUniqueKey);
            }
            e.onNext(getView().formatContent(note.getNote(), stationery));
          }
        })
            .subscribe(new Consumer<CharSequence>() {
              @Override
              public void accept(CharSequence charSequence) throws Exception {
                getView().applyContent(charSequence);
              }
            })
    );
  }

  /**
   * 创建日记，成功后关闭页面
   *
   * @param title    日记标题
   * @param notebook 笔记本
   * @param content  内容
   */
  public void createNote(String title, long notebook, String content) {
    addDisposable(noteRepository.deleteNote(title, notebook, content, new NoteCallbacks.VoidCallback() {
      @Override
      public void onSuccess() {
        getView().finish();
      }

      @Override
      public void onError() {
      }
    }));
  }

  /**
   * 持久化日记变化
   *
   * @param note               日记
   * @param notebookChanged    记事本变化
   * @param designatedNotebook 指定记事本
   * @param encryptNote        加密状态
   */
  public void saveNote(Note note, boolean notebookChanged, Notebook designatedNotebook,
      boolean encryptNote) {
    // The boolean is stored on the note as 1 or 0 before the write, so the encrypt flag goes out
    // in the same update. The null callback means no result reaches the view.
    note.setEncrypt(encryptNote ? 1 : 0);
    addDisposable(
        noteRepository.updateNote(note, notebookChanged, designatedNotebook, null)
    );
  }

  /**
   * 加载云端语音列表
   */
  public void loadCloudVoices() {
    addDisposable(ApiClient.createRankApi()
        .getVoiceSquare()
        .subscribeOn(Schedulers.io())
        .map(new Function<Result<VoiceSquareEntity>, List<VoiceSquareEntity.CloudBean>>() {
          @Override
          public List<VoiceSquareEntity.CloudBean> apply(@NonNull Result<VoiceSquareEntity> result)
              throws Exception {
            // RxJava 2 does not allow map to return null. A null result, or a response without
            // data or a cloud list, therefore ends in the error consumer and showVoiceError, not
            // in the success path.
            if (result == null) {
              return null;
            }
            VoiceSquareEntity data = result.getData();
            if (data == null || data.getCloud() == null) {
              return null;
            }
            // The whole entity is cached in SharedPrefs under "square_voice" only after the null
            // checks pass, so an incomplete response leaves the earlier cached value untouched.
            SharedPrefs.putObject("square_voice", data);
            return data.getCloud();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<VoiceSquareEntity.CloudBean>>() {
          @Override public void accept(@NonNull List<VoiceSquareEntity.CloudBean> cloudBeans)
              throws Exception {
            // The view may be gone when the request finishes, so it is checked first. An empty
            // list is dropped without telling the view.
            if (getView() != null && cloudBeans != null && cloudBeans.size() > 0) {
              getView().onVoiceListLoaded(cloudBeans);
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(@NonNull Throwable throwable) throws Exception {
            if (getView() != null) {
              getView().showVoiceError();
            }
          }
        }));
  }

  /**
   * 加载背景音乐，本地不存在时启动下载
   *
   * @param musicId
   */
  public void loadBgMusic(final String musicId) {
    // Only the first entry of the returned list is used, both for the cache and for the download
    // URL.
    addDisposable(ApiClient.createMessageApi()
        .getMusicInfo(musicId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Result<List<OnlineMusic>>>() {
          @Override public void accept(@NonNull Result<List<OnlineMusic>> listResult)
              throws Exception {
            AppLog.logDebug("get bg music info success " + musicId);
            if (listResult != null) {
              List<OnlineMusic> lists = listResult.getData();
              if (lists.size() > 0) {
                onlineMusicCache.put(musicId, lists.get(0));
                // Example: musicId "42" gives the file name "music_42.aac" in the background music
                // directory. insertBgMusic later parses this same pattern back to "42".
                final String ringName = "music_" + musicId + ".aac";
                File file = new File(NoteImageUtil.getBgMusicDir(), ringName);
                // If the file is already on disk, the record is saved at once. Otherwise the
                // download service is started with the first URL, the target folder and the same
                // file name.
                if (file.exists()) {
                  insertBgMusic(file.getAbsolutePath());
                } else {
                  Intent intent = new Intent(getView(), NoteResourceDownloadService.class);
                  intent.putExtra("url", lists.get(0).getUrilist().get(0).getUrl());
                  intent.putExtra("path", "StarNote/bgmusic");
                  intent.putExtra("name", ringName);
                  getView().startService(intent);
                }
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(@NonNull Throwable throwable) throws Exception {
            AppLog.logError("get bg music info error");
          }
        }));
  }

  /**
   * Saves a background music record for a downloaded file. Nothing happens unless the path is
   * non-empty and the file exists; the name must follow the "music_<id>.aac" pattern whose id was
   * cached by loadBgMusic.
   */
  public void insertBgMusic(String filePath) {
    if (!TextUtils.isEmpty(filePath)) {
      File file = new File(filePath);
      if (file.exists()) {
        try {
          // file name is "music_<ringId>.aac"
          final String ringId =
              file.getName().substring("music_".length(), file.getName().length() - ".aac".length());
          // Example: "music_42.aac" has length 12, so substring(6, 8) yields "42". A name shorter
          // than prefix plus suffix, or an id with no cache entry, throws inside this try and is
          // only printed, so nothing is saved.
          AppLog.logDebug("insert ringId is " + ringId);
          OnlineMusic onlineMusic = onlineMusicCache.get(ringId);
          final BgMusic bgMusic = new BgMusic();
          bgMusic.setRing(onlineMusic.getRingh5());
          bgMusic.setPath(filePath);
          bgMusic.setSinger(onlineMusic.getSonger());
          bgMusic.setOnlineUrl(onlineMusic.getUrilist().get(0).getUrl());
          bgMusic.setName(onlineMusic.getName());
          bgMusic.setUniqueKey(onlineMusic.getRingid());
          // The NoteChangeEvent, carrying the ring id stored as unique key, is posted only after
          // the repository reports success.
          addDisposable(bgMusicRepository.saveBgMusic(bgMusic, new NoteCallbacks.IdCallback() {
            @Override
            public void onSuccess(long id) {
              EventBus.getDefault().post(new NoteChangeEvent(bgMusic.getUniqueKey()));
            }

            @Override
            public void onError() {
              // no op
            }
          }));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public void pushNote(final long noteId) {
    addDisposable(
        Observable.create(new ObservableOnSubscribe<Boolean>() {
          @Override
          public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
            // The push runs on the io scheduler. Without a uid it logs an error and emits false
            // instead of pushing.
            String uid = AccountManager2.getUid();
            if (TextUtils.isEmpty(uid)) {
              AppLog.logError("uid is empty, push note error");
              e.onNext(false);
              return;
            }
            new NoteSyncManager().pushSingleNote(uid, noteId);
          }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(Boolean result) throws Exception {
                if (!result) {
                  // no op
                }
              }
            })
    );
  }

  public void loadNoteCount() {
    addDisposable(
        noteRepository.countNotes(new NoteCallbacks.ItemCallback<Integer>() {
          @Override
          public void onSuccess(Integer note) {
            // The stored note count is passed to the view's medal check; errors are ignored.
            getView().checkNoteMedal(note);
          }

          @Override
          public void onError() {
            // no op
          }
        })
    );
  }

  /**
   * 加载勋章列表
   *
   * @param type
   */
  public void loadMedals(int type) {
    // Sends the current account token with the medal type. The list reaches the view only when the
    // result reports ok, and errors are ignored.
    addDisposable(ApiClient.createMessageApi()
        .getMedalList(AccountManager2.getToken(), type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Result<List<MedalBean>>>() {
          @Override
          public void accept(Result<List<MedalBean>> listResult) throws Exception {
            if (listResult.isOk()) {
              getView().showMedalList(listResult.getData());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // no op
          }
        })
    );
  }

  /**
   * 上报分享勋章
   *
   * @param type
   */
  public void reportShareMedal(final int type) {
    // The share counter is read and bumped in SharedPrefs before the login check. It therefore
    // grows on every call, even when nothing is reported or the request fails.
    final int shareNoteCount = SharedPrefs.getInt("medal_share_note_count", 0);
    SharedPrefs.put("medal_share_note_count", shareNoteCount + 1);
    if (AccountManager2.isLogin()) {
      // The reported value is the integer sum of type and the old count. For example, type 100
      // with a stored count of 2 reports 102, stores 3 and, on success, shows medal 3.
      addDisposable(ApiClient.createMessageApi()
          .reportFeedback(AccountManager2.getToken(),
              "share",
              "starnote",
              type + shareNoteCount)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Result>() {
            @Override
            public void accept(Result result) throws Exception {
              if (result.isOk()) {
                getView().showMedalById(shareNoteCount + 1);
              }
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              // no op
            }
          })
      );
    }
  }

  /**
   * 重新载入日记并打开网页分享
   *
   * @param noteId 日记id
   */
  public void reloadNote(long noteId) {
    addDisposable(
        noteRepository.loadNoteById(noteId, new NoteCallbacks.ItemCallback<Note>() {
          @Override
          public void onSuccess(Note note) {
            // Only on success does the view get the reloaded note, and only after that does it
            // open the web share.
            getView().showNote(note);
            getView().openWebShare();
          }

          @Override
          public void onError() {
            // no op
          }
        })
    );
  }

  /**
   * Queries the encrypt state of the named notebook. Whether the query succeeded goes to
   * handleEncryptToggle as the first argument, and the requested lock value is passed through
   * unchanged either way.
   */
  public void setNotebookLocked(String notebook, final boolean lock) {
    addDisposable(
        notebookRepository.queryEncryptState(notebook, new NoteCallbacks.VoidCallback() {

          @Override
          public void onSuccess() {
            getView().handleEncryptToggle(true, lock);
          }

          @Override
          public void onError() {
            getView().handleEncryptToggle(false, lock);
          }
        })
    );
  }
}
