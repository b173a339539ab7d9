package com.talletia.rs.task.common;

import com.alibaba.fastjson.JSONArray;
import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.common.ErrorLogEntity;
import com.talletia.rs.entity.common.TrackGPSEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** GPS points and error logs go up through the app's request classes and the backend keeps them. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final AtomicReference<Object> answer = new AtomicReference<Object>();

    private final ResultListener<Object> listener = new ResultListener<Object>() {
        @Override
        public Object parseResponse(String entity) {
            return entity;
        }

        @Override
        public void onSuccess(Object result) {
            answer.set(result);
        }

        @Override
        public void onError(Exception e) {
            answer.set(e);
        }
    };

    private Object awaitAnswer() {
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return answer.get() != null;
            }
        });
        return answer.getAndSet(null);
    }

    @Test
    public void gpsPointsAndErrorLogsReachTheBackend() {
        backend.signIn("bob", "bob123");

        TrackGPSEntity point = new TrackGPSEntity("gps-1");
        point.setLatitude("22.5402");
        point.setLongitude("113.9301");
        point.setRecordDate("2026-12-15 09:00:00");
        new GpsInfoUpload(RuntimeEnvironment.getApplication(), backend.server.getUrl(),
                Collections.singletonList(point), listener).execute();
        assertEquals("true", awaitAnswer());
        JSONArray points = backend.server.table("gpsInfo");
        assertEquals(1, points.size());
        assertEquals("22.5402", points.getJSONObject(0).getString("latitude"));

        ErrorLogEntity log = new ErrorLogEntity();
        log.setLogInfo("NullPointerException at MainActivity.onResume");
        new ErrorLogSubmit(RuntimeEnvironment.getApplication(), Collections.singletonList(log), listener).execute();
        assertEquals("true", awaitAnswer());
        assertEquals("NullPointerException at MainActivity.onResume",
                backend.server.table("errorLog").getJSONObject(0).getString("logInfo"));
    }
}
