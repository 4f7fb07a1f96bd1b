/*
 * Checks that RxBus delivers a posted event only to subscribers of its class, runs the callback on
 * the main looper's thread, and stops delivering once the subscriber's LifecycleOwner is
 * DESTROYED. A hand-built LifecycleOwner lets the test move the lifecycle directly, and the main
 * looper is idled after each post so queued deliveries run before the asserts.
 */
package com.velvelix.weather.network.rx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.velvelix.weather.network.rx.events.WidgetAddEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    /** W6: a posted WidgetAddEvent reaches a subscriber of its type on the main thread, other
     * events do not, and nothing does once the subscriber's owner is destroyed. */
    @Test
    public void eventsReachSubscribersOfTheirTypeUntilTheOwnerIsDestroyed() {
        // Built inline so the test can set its state; it is RESUMED before subscribing so the
        // subscription starts active.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return lifecycle;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        List<Integer> added = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        // The callback records each event's index and the thread it ran on, so one list checks
        // filtering and the other checks the thread.
        RxBus.getInstance().toObservable(owner, WidgetAddEvent.class, e -> {
            added.add(e.index);
            threads.add(Thread.currentThread());
        });
        shadowOf(Looper.getMainLooper()).idle();

        // A String post checks type filtering: if it reached the WidgetAddEvent subscriber, added
        // would hold more than [2].
        RxBus.getInstance().post("another event");
        RxBus.getInstance().post(new WidgetAddEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), added);
        assertEquals(List.of(Looper.getMainLooper().getThread()), threads);

        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
        // With the owner DESTROYED, this event must not arrive, so added stays [2].
        RxBus.getInstance().post(new WidgetAddEvent(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), added);
    }
}
