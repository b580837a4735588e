package com.letv.shared.widget.picker;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() and onChangedDiff() are called when the wheel is rolling.</p>
 */
public abstract class OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    public abstract void  onChanged(WheelView wheel, int oldValue, int newValue);


    /**
     * the onChangedDiff() will be called after scroller is stop.
     * <p>A derived class can override this method to handle the new visible window.</p>
     * @param wheel the wheel view whose state has changed.
     * @param diff the difference of wheel rolling states before and after scroller stared.
     */
    public void onChangedDiff(WheelView wheel,int diff){};


}
