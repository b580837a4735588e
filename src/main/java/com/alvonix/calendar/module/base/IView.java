/*
 * View contract supplying a layout id, creating its presenter P, and initialising from a Bundle.
 */
package com.alvonix.calendar.module.base;

import android.os.Bundle;

public interface IView<P>{

    int getLayoutId();

    P newP();

    void initData(Bundle savedInstanceState);
}
