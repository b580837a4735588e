/*
 * RxJava error consumer that prints each throwable's stack trace and does nothing else. It keeps a
 * reference to its CalendarPresenter.
 */
package com.alvonix.calendar.module.calendar;

import io.reactivex.functions.Consumer;

class PrintErrorConsumer implements Consumer<Throwable> {

    final CalendarPresenter presenter;

    PrintErrorConsumer(CalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
