/*
 * Lists the device accounts whose name contains "@", each with an enable switch, and lets the user
 * open the system add-account screen. Listing and adding both need GET_ACCOUNTS: each path checks
 * for it first and otherwise requests it with its own request code, and onRequestPermissionsResult
 * resumes the matching path once it is granted. Returning from the add-account screen reloads the
 * list. loadAccounts rebuilds the items, saves the kept names to SharedPrefs as one colon-joined
 * string, and hands the items to the adapter created in bindUI.
 */
package com.alvonix.calendar.module.rom;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.util.SharedPrefs;

import java.util.ArrayList;

public class CompanyActivity extends ToolbarActivity {

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(CompanyActivity.class).launch();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.company);
    }

    /**
     * Separate codes let the callbacks tell which action to resume: 301 loads the list, 302 opens
     * add-account, and 303 marks the add-account result.
     */
    private final static int REQUEST_CODE_ACCOUNTS_INIT = 301;
    private final static int REQUEST_CODE_ACCOUNTS_ADD = 302;
    private final static int REQUEST_CODE_ADD_ACCOUNT_RESULT = 303;

    private final static String ACCOUNT_NAME_LIST_KEY = "account_name_list";

    @BindView(R.id.add_account_btn)
    TextView addBtn;

    @BindView(R.id.company_recyclerview)
    RecyclerView recyclerView;

    ArrayList<AccountItem> accountItems;
    AccountsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.company_layout_activity;
    }

    @Override
    public void bindUI( View rootView ) {
        super.bindUI(rootView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager( linearLayoutManager );

        adapter = new AccountsAdapter();
        recyclerView.setAdapter( adapter );
    }

    @Override
    public void initData( Bundle savedInstanceState ) {
        addBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                 onAddAccountClicked();
            }
        } );

        // With the permission already granted, the list loads at once; otherwise loading waits for
        // the INIT permission result.
        if ( hasAccountsPermission() ) {
            onInitPermissionGranted();
        } else {
            requestAccountsPermission( REQUEST_CODE_ACCOUNTS_INIT );
        }
    }

    private void onInitPermissionGranted() {
        loadAccounts();
    }

    private void onAddAccountClicked() {
        if ( hasAccountsPermission() ) {
            openAddAccountSettings();
        } else {
            requestAccountsPermission( REQUEST_CODE_ACCOUNTS_ADD );
        }
    }
    private boolean hasAccountsPermission() {
        return ContextCompat.checkSelfPermission( this, Manifest.permission.GET_ACCOUNTS ) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestAccountsPermission( int requestCode ) {
        String[] permissions = new String[] { Manifest.permission.GET_ACCOUNTS };
        requestPermissions( permissions, requestCode );
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults ) {
        if ( requestCode == REQUEST_CODE_ACCOUNTS_INIT ) {
            // An empty grantResults, as on a cancelled request, or a denial leaves the list
            // unloaded with no further prompt.
            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                onInitPermissionGranted();
            }
        }

        if ( requestCode == REQUEST_CODE_ACCOUNTS_ADD ) {
            if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                openAddAccountSettings();
            }
        }
    }

    private void openAddAccountSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction( Settings.ACTION_ADD_ACCOUNT);
            // Limits the add-account screen to the single account type in this array.
            String[] types = { "com.android.exchange" };
            intent.putExtra( Settings.EXTRA_ACCOUNT_TYPES, types );
            startActivityForResult( intent, REQUEST_CODE_ADD_ACCOUNT_RESULT );
        } catch ( ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onAddAccountResult() {
        loadAccounts();
    }

    private void loadAccounts() {
        AccountManager accountManager = (AccountManager) getSystemService( Context.ACCOUNT_SERVICE );
        Account[] accounts = accountManager.getAccounts();
        accountItems = new ArrayList<AccountItem>();

        StringBuffer accountNames = new StringBuffer();
        ArrayList<String> accountAlls = new ArrayList<>();

        if (accounts != null && accounts.length > 0) {

            for ( int i = 0; i < accounts.length; i ++ ) {
                Log.d("abcde", "i = " + i + " name = " + accounts[i].name + " type = " + accounts[i].type);

                // Only names containing "@" are kept; a device with none yields an empty list and
                // saves an empty string.
                if ( accounts[ i ] != null && accounts[i].name.contains( "@" ) ) {
                    accountAlls.add( accounts[i].name ) ;
                    // Each name is followed by ":", so accounts a@x and b@y give "a@x:b@y:".
                    accountNames.append( accounts[i].name ).append(":");
                }
            }
        }

        // Saved before the items are built, so isAccountSaved finds every name kept in this load
        // and each switch state rests on the per-name boolean.
        SharedPrefs.put( ACCOUNT_NAME_LIST_KEY, accountNames.toString());

        if ( accountAlls.size() > 0 ) {
            for ( String s : accountAlls ) {
                AccountItem item = new AccountItem(s,  isAccountEnabled(s) );
                accountItems.add( item );
            }
        }

        adapter.setData( accountItems );
        adapter.notifyDataSetChanged();
    }

    private boolean isAccountEnabled( String accountName ) {
        // For a newly saved name with no preference of its own, getBoolean returns the default
        // true, so a new account starts enabled; once turned off in the adapter, false is read
        // back.
        return isAccountSaved( accountName ) && SharedPrefs.getBoolean( accountName, true);
    }

    private boolean isAccountSaved( String accountName ) {
        String accounts = SharedPrefs.getString( ACCOUNT_NAME_LIST_KEY, "" );
        // An empty list gives false; otherwise this is a substring test, so a name contained
        // within another saved name also counts as saved.
        return  !TextUtils.isEmpty( accounts )  ? accounts.contains( accountName ) : false;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // resultCode is not checked, so the list reloads whether the user added an account or
        // backed out.
        if ( requestCode == REQUEST_CODE_ADD_ACCOUNT_RESULT ) {
            onAddAccountResult();
        }
    }
    @Override
    public Object newP() {
        return null;
    }
}
