package com.peldavan.mobile;

import android.support.v4.content.FileProvider;

import db.utils.BaseDbBean;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test, unregisters what screens and tests of earlier tests left in the test JVM:
 * the subscribers of the one EventBus and the tables' change listeners, so that nothing earlier
 * answers this test's events or rows, and the file provider's roots, which name an earlier test's
 * folders.
 */
public class EarlierTestsSubscribers implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field observers = BaseDbBean.class.getDeclaredField("OBSERVERS");
            observers.setAccessible(true);
            ((Map<?, ?>) observers.get(null)).clear();
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            if (instance.get(null) == null) {
                return; // made at its first use, once the main looper runs
            }
            Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            Map<?, ?> subscribers = (Map<?, ?>) field.get(EventBus.getDefault());
            for (Object subscriber : new ArrayList<Object>(subscribers.keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
