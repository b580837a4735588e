package com.vallavan.lib.leto.widget;

// SKELETON
public class ExitDialog {
    public interface BasePresenter {  }
}
