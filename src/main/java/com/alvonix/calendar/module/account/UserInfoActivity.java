/*
 * Displays the signed-in account's avatar, nickname, birthday, gender and binding status, and lets
 * the user edit each one through dialogs and bottom sheets that pass changes to the presenter
 * through updateUserInfo or uploadAvatar. An avatar change runs as a chain: a choice sheet leads
 * to openCamera or openGallery, which may first ask for runtime permissions and then resume in
 * onRequestPermissionsResult. The picked or captured image goes to a crop request, and the crop
 * output file held in imageFile is uploaded when REQUEST_CROP returns. cameraUri and imageFile
 * carry that chain across activity recreation through the saved-instance bundle. EventBus account
 * events refresh the fields from AccountManager2, and the bind button picks a dialog based on the
 * stored user status.
 */
package com.alvonix.calendar.module.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.letv.shared.widget.LeBottomSheet;
import com.letv.shared.widget.picker.DateWheel2;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ImageUtils;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.widget.InputDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows and edits the signed-in user's profile.
 */
public class UserInfoActivity extends ToolbarActivity<UserInfoPresenter> {
  private static final String TAG = "UserInfoActivity";
  /**
   * Gender codes sent as the first argument of updateUserInfo; the display code reads gender back
   * as an int and shows male only when it equals 1.
   */
  public static final String GENDER_MALE = "1";
  public static final String GENDER_FEMALE = "2";
  /**
   * Request codes given to ImageUtils and matched again in onActivityResult.
   */
  private static final int REQUEST_GALLERY = 160;
  private static final int REQUEST_CAMERA = 161;
  private static final int REQUEST_CROP = 162;
  /**
   * Permission request codes matched in onRequestPermissionsResult.
   */
  private static final int PERMISSION_CAMERA = 3;
  private static final int PERMISSION_STORAGE = 4;
  /**
   * Target width and height in pixels handed to ImageUtils.startCrop along with the 1, 1
   * arguments.
   */
  private static final int CROP_WIDTH = 480;
  private static final int CROP_HEIGHT = 480;
  private static final String PREFIX = "pic_";
  /**
   * Folder for captured and cropped images, set once in the static block from the external storage
   * root.
   */
  private static String IMAGE_DIR;
  @BindView(R.id.item_user_avatar)
  RelativeLayout mItemUserAvatar;
  @BindView(R.id.item_user_nick_name)
  RelativeLayout mItemUserNickName;
  @BindView(R.id.item_user_age)
  RelativeLayout mItemUserAge;
  @BindView(R.id.item_user_gender)
  RelativeLayout mItemUserGender;
  @BindView(R.id.image_user_avatar_value)
  ImageView mUserAvatarValue;
  @BindView(R.id.text_nick_name)
  TextView mUserNickNameValue;
  @BindView(R.id.text_user_age)
  TextView mUserAgeValue;
  @BindView(R.id.text_user_gender_value)
  TextView mUserGenderValue;
  @BindView(R.id.wx_value)
  TextView mWxBindValue;
  /**
   * Where the camera writes its photo; read back as the crop source when REQUEST_CAMERA returns.
   */
  private Uri cameraUri;
  private Uri cropUri;
  private User user;
  /**
   * Crop destination, created before each crop and uploaded when REQUEST_CROP succeeds, so it must
   * survive recreation (see onSaveInstanceState).
   */
  private File imageFile;
  private IWXAPI wxApi;
  /**
   * Date chosen on the birthday wheel; reset to today each time the sheet opens, with the month
   * zero-based as Calendar gives it.
   */
  private int pickedYear, pickedMonth, pickedDay;
  private StringBuilder dateBuilder;
  /**
   * The bind dialog currently shown, kept so its own buttons and onDestroy can dismiss it.
   */
  private AlertDialog bindDialog;

  static {
    IMAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/.calendar/";
  }

  @Override
  public UserInfoPresenter newP() {
    return createPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_user_info;
  }

  @Override
  protected String getToolbarTitle() {
    return getString(R.string.personal_info);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // With no signed-in user, both the EventBus registration and all field filling are skipped, so
    // the views keep their layout defaults.
    user = AccountManager2.getUser();
    if (user != null) {
      EventBus.getDefault().register(this);
      loadAvatar(user.getPicture());
      mUserNickNameValue.setText(user.getNickname());
      mUserAgeValue.setText(user.getBirthday());
      // Any gender value other than 1 is shown as female.
      mUserGenderValue.setText(
          user.getGender() == 1 ? getString(R.string.user_male) : getString(R.string.user_female));
      String status = AccountManager2.getUserStatus();
      // Only the phone-login status string shows as unbound; every other status shows as bound.
      mWxBindValue.setText(status.equals("手机号登录") ? R.string.no_bind : R.string.alreay_bind);
    }
  }

  public UserInfoPresenter createPresenter() {
    return new UserInfoPresenter();
  }

  private void loadAvatar(String picturePath) {
    if (picturePath != null) {
      // The picture field may hold several comma-separated URLs, and only the first one is loaded.
      String[] actualPaths = picturePath.split(",");
      if (actualPaths != null && actualPaths.length > 0) {
        Glide.with(this).load(actualPaths[0])
            .apply(ImageOptions.avatarOptions())
            .apply(ImageOptions.avatarFallback())
            .into(mUserAvatarValue);
      }
    }
  }

  @OnClick(R.id.item_user_avatar)
  public void onOpenCameraClick() {
    // Each row is a map keyed by TAG, and the same key is passed as the column array, so the sheet
    // shows the value stored under TAG. Row order fixes the click positions below: 0 opens the
    // camera, 1 opens the gallery.
    List<Map<String, Object>> menuItems = new ArrayList<>();
    Map<String, Object> item0 = new HashMap<>();
    item0.put(TAG, getString(R.string.take_picture));
    Map<String, Object> item1 = new HashMap<>();
    item1.put(TAG, getString(R.string.select_from_gallery));
    menuItems.add(item0);
    menuItems.add(item1);
    ChoiceDialogs.showListBottomSheet(this, menuItems, new String[]{TAG},
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
              case 0:
                openCamera();
                break;
              case 1:
                openGallery();
                break;
              default:
                break;
            }
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        }, getString(R.string.choose_method), getString(R.string.cancel), false);
  }

  @OnClick(R.id.item_user_nick_name)
  public void onSetNickNameClick() {
    InputDialog inputDialog = new InputDialog.Builder(this).setTitle(getString(R.string.edit_nickname))
        .setContent(user.getNickname())
        .setHint(getString(R.string.input_nick_name))
        .setConfirm(getString(R.string.confirm), new InputDialog.InputCallback() {
          @Override
          public void onInput(CharSequence text) {
            // Empty input keeps the old nickname and shows a hint. Non-empty text updates the
            // label immediately and passes empty strings for the gender and birthday arguments.
            if (!TextUtils.isEmpty(text)) {
              mUserNickNameValue.setText(text);
              getP().updateUserInfo("", "", text.toString());
            } else {
              ToastUtils.showToast(getString(R.string.input_nick_name_hint));
            }
          }
        }).setCancel(getString(R.string.cancel), new InputDialog.InputCallback() {
          @Override
          public void onInput(CharSequence text) {

          }
        }).create();
    inputDialog.show();
  }

  @OnClick(R.id.item_user_age)
  public void onSetAgeClick() {
    final LeBottomSheet sheet = new LeBottomSheet(this);
    LayoutInflater inflater = LayoutInflater.from(this);
    View customView = inflater.inflate(R.layout.widget_date_wheel_dialog_for_user, null);
    DateWheel2 dateWheel = (DateWheel2) customView.findViewById(R.id.date_wheel);
    // The birth year cannot go past the current year.
    dateWheel.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
    dateWheel.setCenterItemTextColor(getColor(R.color.calendar_primary));
    TextView title = (TextView) customView.findViewById(R.id.title);
    title.setText(R.string.please_select_you_birthday);
    dateBuilder = new StringBuilder();
    // Starting from today gives confirm a date even if the wheel is never moved.
    pickedYear = Calendar.getInstance().get(Calendar.YEAR);
    pickedMonth = Calendar.getInstance().get(Calendar.MONTH);
    pickedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    dateWheel.addOnDateChangedListener(new DateWheel2.OnDateChangedListener() {
      @Override
      public void onDateChanged(DateWheel2 wheel2, int year, int month, int day) {
        pickedYear = year;
        pickedMonth = month;
        pickedDay = day;
      }
    });
    customView.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The builder is filled twice. First it builds the value sent to the presenter: year 1990,
        // month index 4 and day 7 give "1990-5-7", with no zero padding. Then it is rebuilt as the
        // label, joining the same numbers with the localized year, month and day strings.
        dateBuilder.delete(0, dateBuilder.length());
        dateBuilder.append(pickedYear)
            .append("-")
            .append(pickedMonth + 1).append("-").append(pickedDay);
        getP().updateUserInfo("", dateBuilder.toString(), "");
        sheet.dismiss();
        dateBuilder.delete(0, dateBuilder.length());
        dateBuilder.append(pickedYear)
            .append(getString(R.string.year))
            .append(pickedMonth + 1)
            .append(getString(R.string.month))
            .append(pickedDay)
            .append(getString(R.string.day));
        mUserAgeValue.setText(dateBuilder.toString());
      }
    });
    customView.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sheet.dismiss();
      }
    });
    sheet.setStyle(customView);
    sheet.show();
  }

  @OnClick(R.id.item_user_gender)
  public void onSetGenderClick() {
    final LeBottomSheet sheet = new LeBottomSheet(this);
    // The first two listeners map to male and female, in the order of the label array. Each one
    // updates the label first and then sends only the gender code.
    sheet.setStyle(5, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mUserGenderValue.setText(getString(R.string.user_male));
        getP().updateUserInfo(GENDER_MALE, "", "");
        sheet.dismiss();
      }
    }, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mUserGenderValue.setText(getString(R.string.user_female));
        getP().updateUserInfo(GENDER_FEMALE, "", "");
        sheet.dismiss();
      }
    }, null, new String[]{getString(R.string.user_male), getString(R.string.user_female)},
        getString(R.string.choose_gender), null, null, getColor(R.color.black), false);
    sheet.show();
  }

  private void openCamera() {
    // Capturing a photo needs both the camera and the read-storage permission. Only the missing
    // ones are requested, all under PERMISSION_CAMERA, and the capture resumes in
    // onRequestPermissionsResult.
    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
        != PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
      List<String> permissions = new ArrayList<>();
      if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        permissions.add(android.Manifest.permission.CAMERA);
      }
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
      }
      ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), PERMISSION_CAMERA);
    } else {
      // No file is made when the card is unavailable or the image folder cannot be created; both
      // cases end in the no-card toast.
      File cameraFile = ImageUtils.isSdcardAvailable() ? createImageFile() : null;
      if (cameraFile != null) {
        cameraUri = toUri(cameraFile);
        ImageUtils.startCamera(this, cameraUri, UserInfoActivity.REQUEST_CAMERA);
      } else {
        ToastUtils.showToast(getString(R.string.no_sdcard));
      }
    }
  }

  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public void onAccountEvent(AccountEvent event) {
    // Only STATUS_USER_INFO_CHANGED produces the toast; onAccountChangeEvent receives the same
    // event type and refreshes the views.
    if (event.getStatus() == AccountEvent.STATUS_USER_INFO_CHANGED) {
      ToastUtils.showToast(getString(R.string.modify_success));
    }
  }

  /**
   * Shows the same success message as onAccountEvent, using the resource id.
   */
  public void showModifySuccess() {
    ToastUtils.showToastRes(R.string.modify_success);
  }

  private void openGallery() {
    // The gallery needs only the read-storage permission; a grant resumes the pick through
    // PERMISSION_STORAGE.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
          PERMISSION_STORAGE);
    } else {
      ImageUtils.startGallery(this, UserInfoActivity.REQUEST_GALLERY);
    }
  }

  private void uploadAvatar(String path) {
    if (!TextUtils.isEmpty(path)) {

      // The local crop result is displayed before the presenter upload is started.
      Glide.with(this).load(path)
          .apply(ImageOptions.avatarOptions())
          .apply(ImageOptions.avatarFallback())
          .into(mUserAvatarValue);
      getP().uploadAvatar(path);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored, leaving imageFile and cameraUri unchanged.
    if (resultCode == RESULT_OK) {
      Uri origin;
      switch (requestCode) {
        case REQUEST_GALLERY:
          // A fresh crop target is created and the picked content URI is turned into a file path.
          // From API 24 (N) that path is wrapped again as a FileProvider URI before it goes to the
          // crop request.
          imageFile = ImageUtils.isSdcardAvailable() ? createImageFile() : null;
          if (imageFile != null) {
            origin = Uri.parse(ImageUtils.getPathFromUri(this, data.getData()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              origin = FileProvider.getUriForFile(this, "com.alvonix.starcalendar.calendar.fileprovider", new File(
                  origin.getPath()));
            }
            ImageUtils.startCrop(this, origin, toUri(imageFile), 1, 1, CROP_WIDTH, CROP_HEIGHT,
                REQUEST_CROP);
          } else {
            ToastUtils.showToast("设备没有SD卡！");
          }
          break;
        case REQUEST_CAMERA:
          // The photo is already at cameraUri; a new timestamped file becomes the crop target.
          origin = cameraUri;
          imageFile = createImageFile();
          ImageUtils.startCrop(this, origin, toUri(imageFile), 1, 1, CROP_WIDTH, CROP_HEIGHT,
              REQUEST_CROP);
          break;
        case REQUEST_CROP:
          // imageFile is the file set in the gallery or camera branch, or the one restored from
          // the saved bundle if the activity was recreated while the crop was running.
          uploadAvatar(imageFile.getAbsolutePath());
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case PERMISSION_CAMERA:
        // Only the first result is checked. For the camera request that is the first permission
        // added, which is the camera permission whenever that one was missing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          File cameraFile = ImageUtils.isSdcardAvailable() ? createImageFile() : null;
          if (cameraFile != null) {
            cameraUri = toUri(cameraFile);
            ImageUtils.startCamera(this, cameraUri, REQUEST_CAMERA);
          } else {
            ToastUtils.showToast(getString(R.string.no_sdcard));
          }
        } else {
          ToastUtils.showToast(getString(R.string.admit_camera));
        }
        break;
      case PERMISSION_STORAGE:
        // The storage request carries a single permission, so the first result decides the case.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          ImageUtils.startGallery(this, REQUEST_GALLERY);
        } else {
          ToastUtils.showToast(getString(R.string.admit_sdcard));
        }
        break;
      default:
        break;
    }
  }

  /**
   * Names each file by the current millisecond, as pic_<millis>.jpg. It returns null only when the
   * folder is missing and cannot be created, and it does not create the file itself.
   */
  private File createImageFile() {
    // Create an image file name
    long now = System.currentTimeMillis();
    File dir = new File(IMAGE_DIR);
    if (!dir.exists() && !dir.mkdirs()) {
      Log.w(TAG, "Cannot create dirs: " + IMAGE_DIR);
      return null;
    }
    return new File(dir, PREFIX + now + ".jpg");
  }

  private Uri toUri(File file) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return FileProvider.getUriForFile(this, "com.alvonix.starcalendar.calendar.fileprovider", file);
    }
    return Uri.fromFile(file);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The camera and crop apps run in front of this activity, which may be destroyed in the
    // meantime. Saving both values lets onActivityResult find them after recreation.
    outState.putParcelable("camera_uri", cameraUri);
    if (imageFile != null) {
      outState.putString("image_file", imageFile.getAbsolutePath());
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The keys must match the ones written in onSaveInstanceState; a missing image path leaves
    // imageFile as it was.
    cameraUri = savedInstanceState.getParcelable("camera_uri");
    String path = savedInstanceState.getString("image_file");
    if (path != null) {
      imageFile = new File(path);
    }
  }

  public static void start(Activity activity) {
    ActivityLauncher.create().from(activity).to(UserInfoActivity.class).launch();
  }

  @OnClick(R.id.bind_wx_container)
  public void bindWx() {
    // A new API object is created on each tap and kept in wxApi for sendWxAuth and for detach in
    // onDestroy.
    wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);
    wxApi.registerApp("YOUR_WX_APP_ID");
    String status = AccountManager2.getUserStatus();

    // There are three cases by status string: WX login only shows a toast; the bound status
    // (compared including its trailing space) shows a dialog with a single close button; any other
    // status offers to bind.
    if (status.equals("微信登录")) {
      ToastUtils.showToast(getString(R.string.has_bind_success));

    } else if (status.equals("微信绑定 ")) {
      bindDialog = WxBindDialogs.showBoundDialog(this, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (bindDialog != null) {
            bindDialog.dismiss();
          }
        }
      });
    } else {
      // The confirm button sends the auth request and then closes the dialog.
      bindDialog = WxBindDialogs.showBindDialog(this, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          sendWxAuth();
          if (bindDialog != null) {
            bindDialog.dismiss();
          }
        }
      }, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (bindDialog != null) {
            bindDialog.dismiss();
          }
        }
      });
    }
  }

  public void sendWxAuth() {
    // The install check comes first, then the supported API level is compared against a fixed
    // minimum. A version that is too old shows a toast and also closes this screen with finish().
    if (!wxApi.isWXAppInstalled()) {
      ToastUtils.showToast(getString(R.string.wx_not_install_tips));
    } else if (wxApi.getWXAppSupportAPI() < 620823552) {
      ToastUtils.showToast(getString(R.string.please_update_weixin));
      finish();
    } else {
      EventTracker.logEvent("BindWeChatClk", TrackingConstants.EventTypeNames.CLICK)
          .send();
      // The request asks for the user-info scope and carries the state "bind"; its response is
      // handled outside this class.
      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "bind";
      wxApi.sendReq(req);
    }
  }

  /**
   * Refreshes every field from AccountManager2 on any AccountEvent, whatever its status, in the
   * same way initData does.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAccountChangeEvent(AccountEvent event) {
    user = AccountManager2.getUser();
    if (user != null) {
      loadAvatar(user.getPicture());
      mUserNickNameValue.setText(user.getNickname());
      mUserAgeValue.setText(user.getBirthday());
      mUserGenderValue.setText(
          user.getGender() == 1 ? getString(R.string.user_male) : getString(R.string.user_female));
      String status = AccountManager2.getUserStatus();
      mWxBindValue.setText(
          status.equals("手机号登录") ? R.string.no_bind : R.string.alreay_bind);
    }
  }

  @Override
  protected void onDestroy() {
    // Besides unregistering, detaches the WX API and closes any open bind dialog so that neither
    // outlives the activity.
    EventBus.getDefault().unregister(this);
    if (wxApi != null) {
      wxApi.detach();
      wxApi = null;
    }
    if (bindDialog != null) {
      bindDialog.dismiss();
    }
    super.onDestroy();
  }
}
