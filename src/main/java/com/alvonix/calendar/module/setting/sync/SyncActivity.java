/*
 * Loads the cloud event count for the account's token when the screen starts and shows it in
 * countView. The sync button runs a SyncHelper that pushes and then pulls with the same token. The
 * button stays disabled until the helper's callback reports success or failure, and success
 * reloads the count. onDestroy disposes the count request and cancels the sync helper's requests.
 */
package com.alvonix.calendar.module.setting.sync;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.sync.SyncHelper;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Cloud sync of the signed-in account's events: how many the cloud holds, and a button that
 * sends the local events up and brings the cloud's down.
 */
public class SyncActivity extends ToolbarActivity {
    private TextView countView;
    private View syncButton;
    /**
     * Holds the latest count request so onDestroy can dispose it.
     */
    private Disposable disposable;
    /**
     * This is the helper of the latest sync, since each tap creates a new one.
     */
    private SyncHelper syncHelper;

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(SyncActivity.class).launch();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.data_sync);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sync;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        countView = (TextView) findViewById(R.id.sync_cloud_count);
        syncButton = findViewById(R.id.sync_now);
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sync();
            }
        });
        // The count is loaded every time the screen is created, not only after a sync.
        loadCloudCount();
    }

    private void loadCloudCount() {
        // The network call runs on the io scheduler, and the result is handled on the main thread,
        // where countView may be touched.
        disposable = ApiClient.createTopicApi().getEventNumber(AccountManager2.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<CloudDataEntity>>() {
                    @Override
                    public void accept(Result<CloudDataEntity> result) throws Exception {
                        // A failed result, or one without data, leaves the count text as it was.
                        if (result.isOk() && result.getData() != null) {
                            countView.setText(getString(R.string.sync_cloud_count, result.getData().getCount()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed. The screen shows no message and the count text
                        // does not change.
                        throwable.printStackTrace();
                    }
                });
    }

    private void sync() {
        // Disabling the button first keeps a second tap from starting another sync while this one
        // runs. Both callbacks enable it again.
        syncButton.setEnabled(false);
        syncHelper = new SyncHelper();
        syncHelper.setCallback(new SyncHelper.SyncCallback() {
            @Override
            public void onSuccess() {
                syncButton.setEnabled(true);
                ToastUtils.showToastRes(R.string.sync_success);
                // Reloading after success shows the count the cloud holds now.
                loadCloudCount();
            }

            @Override
            public void onFailure() {
                syncButton.setEnabled(true);
                ToastUtils.showToastRes(R.string.sync_failed);
            }
        });
        String token = AccountManager2.getToken();
        // Push and pull are started one after the other, with no wait between them here.
        syncHelper.pushAllData(token);
        syncHelper.pullAllData(token);
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (syncHelper != null) {
            syncHelper.cancelRequests();
        }
        super.onDestroy();
    }
}
