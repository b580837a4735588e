/*
 * Presenter for MainActivity that adds nothing beyond what BasePresenter supplies.
 */
package com.alvonix.calendar.module;

import com.alvonix.calendar.module.base.BasePresenter;

public class MainActivityPresenter extends BasePresenter<MainActivity> {

}
