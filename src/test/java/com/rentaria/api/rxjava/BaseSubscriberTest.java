/*
 * Checks how BaseSubscriber routes answers and request failures between its listeners. An entity
 * with a true success flag goes to the next listener. A false one goes to the error listener and
 * toasts its message, or falls through to the next listener when no error listener was given. A
 * thrown exception reaches the error listener as a failed entity carrying the exception's message.
 * The static needToast switch silences toasts, and @After sets it back because a static field is
 * not reset between tests.
 */
package com.rentaria.api.rxjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseSubscriberTest {
    /**
     * Filled by the listeners that subscriber() builds; JUnit creates a new test instance per
     * test, so both lists start empty each time.
     */
    private final List<Object> next = new ArrayList<>();
    private final List<Object> errors = new ArrayList<>();

    @After
    public void restoreToasts() {
        BaseSubscriber.needToast = true;
    }

    @Test
    public void answersGoToNextFailuresToErrorWithToast() {
        BaseObjEntityV2<String> ok = entity(new BaseObjEntityV2<String>(), 1001, true, null);
        BaseEntity<String> failed = entity(new BaseEntity<String>(), 1023, false, "验证码错误");

        BaseSubscriber<BaseObjEntityV2<String>> subscriber = subscriber(true);
        subscriber.onNext(ok);
        subscriber.onNext(failed);

        // Only the successful entity reached onNext; the failed one went to the error listener,
        // and its message was toasted.
        assertEquals(1, next.size());
        assertSame(ok, next.get(0));
        assertSame(failed, errors.get(0));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failureWithoutErrorListenerReachesNextAndNeedToastSilences() {
        BaseSubscriber.needToast = false;
        BaseEntity<String> failed = entity(new BaseEntity<String>(), 1002, false, "操作失败");

        // With no error listener, the failed entity goes to onNext, and with needToast false no
        // toast is shown at all.
        subscriber(false).onNext(failed);

        assertSame(failed, next.get(0));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void requestFailureReachesErrorListenerAsFailedEntity() {
        subscriber(true).onError(new IOException("connect refused"));

        BaseEntityV2 failure = (BaseEntityV2) errors.get(0);
        assertFalse(failure.isSuccess());
        // The cast shows that the failure built from the exception is a BaseEntity, and its
        // message is the exception's text.
        assertEquals("connect refused", ((BaseEntity<?>) failure).getMessage());
        assertEquals(0, next.size());
    }

    /**
     * Sets the fields directly; the bound accepts BaseEntity of String too, so it must be a
     * BaseObjEntityV2 of String.
     */
    private <T extends BaseObjEntityV2<String>> T entity(T entity, int code, boolean success, String message) {
        entity.code = code;
        entity.success = success;
        entity.message = message;
        return entity;
    }

    /**
     * Builds a subscriber whose next listener records into next; when asked, it adds an error
     * listener that records into errors, and otherwise uses the two-argument constructor.
     */
    private <T> BaseSubscriber<T> subscriber(boolean withErrorListener) {
        SubscriberOnNextListener<T> onNext = new SubscriberOnNextListener<T>() {
            @Override
            public void onNext(T t) {
                next.add(t);
            }
        };
        if (!withErrorListener) {
            return new BaseSubscriber<>(RuntimeEnvironment.getApplication(), onNext);
        }
        return new BaseSubscriber<>(RuntimeEnvironment.getApplication(), onNext, new SubscriberOnErrorListener<Object>() {
            @Override
            public void onError(Object o) {
                errors.add(o);
            }
        });
    }
}
