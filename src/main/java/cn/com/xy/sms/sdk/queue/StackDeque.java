package cn.com.xy.sms.sdk.queue;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Blocking deque that puts new elements at the head and takes them from the head, so consumers get the newest
 * element first.
 */
final class StackDeque<E> extends LinkedBlockingDeque<E> {
    /**
     * Only offer(E) is redirected to the head; inherited put and add still append at the tail.
     * Because inherited poll and take read from the head, offered elements come out newest first.
     */
    @Override
    public final boolean offer(final E o) {
        return super.offerFirst(o);
    }

    /**
     * The timed poll also reads from the head, keeping it consistent with offer.
     */
    @Override
    public final E poll(final long timeout, final TimeUnit unit)
            throws InterruptedException {
        return super.pollFirst(timeout, unit);
    }

}
