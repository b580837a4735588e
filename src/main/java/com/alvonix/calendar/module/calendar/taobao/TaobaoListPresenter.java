/*
 * Fetches the collection list, and the products of one collection, through the API client and
 * passes each outcome to the activity. Both requests run on the io scheduler and deliver on the
 * Android main thread, and each subscription is registered with addDisposable. A null result or
 * null data counts as failure, and so does any error, which prints its stack trace before the
 * view's failure method is called. The activity drives paging: it calls loadBankList first, then
 * loadProducts with its own page number and collection id.
 */
package com.alvonix.calendar.module.calendar.taobao;

import android.text.TextUtils;

import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.DeviceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TaobaoListPresenter extends BasePresenter<TaobaoListActivity> {

    /**
     * Items per page for both requests; the activity compares each product page's size with it to
     * decide whether a collection is exhausted.
     */
    public static final int PAGE_SIZE = 20;

    public void loadBankList() {
        // Asks for page "1" of the collection list with PAGE_SIZE entries, so only that first page
        // of collections is ever filtered.
        addDisposable(ApiClient.createImageApi()
                .getFavorites("1", PAGE_SIZE + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((Result<TaobaoBankEntity>) o);
                    }

                    public void handleResult(Result<TaobaoBankEntity> result) throws Exception {
                        if (result != null && result.getData() != null) {
                            TaobaoBankEntity entity = result.getData();
                            getView().onBankLoaded(entity);
                        } else {
                            getView().onBankLoadFailed();
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getView().onBankLoadFailed();
                    }
                }));
    }

    public void loadProducts(int page, String favoritesId) {
        // Page number and size go out as strings, together with the caller's token and the
        // collection id.
        addDisposable(ApiClient.createImageApi()
                .getFavorItems(getToken(), page + "", TaobaoListPresenter.PAGE_SIZE + "", favoritesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((Result<TaobaoProductEntity>) o);
                    }

                    public void handleResult(Result<TaobaoProductEntity> result) throws Exception {
                        if (result != null && result.getData() != null) {
                            TaobaoProductEntity entity = result.getData();
                            getView().onProductsLoaded(entity);
                        } else {
                            getView().onProductsLoadFailed();
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getView().onProductsLoadFailed();
                    }
                }));
    }

    /**
     * Returns the account token when the user is logged in and the token is non-empty. Otherwise,
     * including a logged-in user with an empty token, it falls back to DeviceUtil.getIMEI().
     */
    private String getToken() {
        String token = "";
        if (AccountManager2.isLogin()) {
            token = AccountManager2.getToken();
            if (!TextUtils.isEmpty(token)) {
                return token;
            }
        }

        token =DeviceUtil.getIMEI();
        return token;

    }


}
