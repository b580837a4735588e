/*
 * Screen contract: layout and menu ids, a presenter factory, view binding and data setup.
 */
package com.alvonix.calendar.module.base;

import android.os.Bundle;
import android.view.View;

public interface BaseView<P> {

    int getLayoutId();

    P newP();

    int getOptionsMenuId();

    void bindUI(View rootView);

    void initData(Bundle savedInstanceState);
}
