/*
 * Checks which FloatBallNotifier listeners a DispatchTask reaches, by listener type and dispatch
 * code, and when each listener is dropped. Going by the assertions, type 1 takes one code-100
 * dispatch, type 4 takes one code-200 dispatch, and type 5 takes every dispatch up to and
 * including the first 200.
 */
package com.transsion.gamead.adconfig;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatBallNotifierTest {

    static class Recorder extends FloatBallNotifier.Listener {
        final List<Object> got = new ArrayList<>();

        Recorder(int type) {
            super(type);
        }

        @Override
        public void onEvent(Object config) {
            got.add(config);
        }
    }

    @Test
    public void cachedConfigReachesTypesOneAndFiveAndFreshConfigReachesFourAndFive() {
        FloatBallNotifier notifier = new FloatBallNotifier();
        Recorder once = new Recorder(1), fresh = new Recorder(4), always = new Recorder(5);
        notifier.addListener(once);
        notifier.addListener(fresh);
        notifier.addListener(always);
        // The same listener is added twice, yet it records each config only once.
        notifier.addListener(always);

        new DispatchTask(notifier, 100, "cached").run();
        new DispatchTask(notifier, 100, "cached again").run();
        assertEquals(List.of("cached"), once.got);
        assertEquals(List.of(), fresh.got);
        assertEquals(List.of("cached", "cached again"), always.got);

        new DispatchTask(notifier, 200, "remote").run();
        new DispatchTask(notifier, 200, "remote again").run();
        assertEquals(List.of("remote"), fresh.got);
        assertEquals(List.of("cached", "cached again", "remote"), always.got);
        // After the 200 dispatches the list is empty: each listener left after its last delivery.
        assertEquals(0, notifier.listeners.size());

        // A listener added from onEvent waits for the next dispatch.
        Recorder later = new Recorder(1);
        notifier.addListener(new Recorder(5) {
            @Override
            public void onEvent(Object config) {
                notifier.addListener(later);
            }
        });
        // The first dispatch runs the listener that adds later, so only the second dispatch
        // reaches later.
        new DispatchTask(notifier, 100, "first").run();
        new DispatchTask(notifier, 100, "second").run();
        assertEquals(List.of("second"), later.got);
    }
}
