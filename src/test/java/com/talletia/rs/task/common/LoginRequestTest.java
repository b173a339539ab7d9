package com.talletia.rs.task.common;

import com.talletia.rs.callback.BackendRule;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.LoginEntity;
import com.talletia.rs.task.request.EnumDataQuery;
import com.talletia.rs.util.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private LoginEntity login(String account, String password) {
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        new LoginRequest(RuntimeEnvironment.getApplication(), "device-1", account, password, "en", "1",
                "", "", null, new ResultListener<LoginEntity>() {
            @Override
            public LoginEntity parseResponse(String entity) {
                return JsonUtils.parseObject(entity, LoginEntity.class);
            }

            @Override
            public void onSuccess(LoginEntity result) {
                answer.set(result);
            }

            @Override
            public void onError(Exception e) {
                answer.set(e);
            }
        }).execute();
        BackendRule.await(new BackendRule.Condition() {
            @Override
            public boolean met() {
                return answer.get() != null;
            }
        });
        return (LoginEntity) answer.get();
    }

    @Test
    public void signInChecksThePassword() {
        LoginEntity right = login("alice", "alice123");
        assertEquals(0, right.state);
        assertNotNull(right.sessionId);
        assertEquals("Alice Field", right.userName);

        assertEquals(1, login("alice", "wrong").state);
        assertEquals(2, login("carol", "carol123").state);
    }

    /** A request on an expired session gets 401; the web layer signs in again and a new session is stored. */
    @Test
    public void expiredSessionSignsInAgain() {
        String first = backend.signIn("alice", "alice123");
        backend.server.expireSessions();

        new EnumDataQuery(RuntimeEnvironment.getApplication(), "1900-01-01 00:00:00", new ResultListener<Object>() {
            @Override
            public Object parseResponse(String entity) {
                return entity;
            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(Exception e) {
            }
        }).execute();

        String second = BackendRule.awaitNewSession(first);
        assertNotEquals(first, second);
        assertFalse(DaoProvider.getSessionRepo().getSessionId().isEmpty());
    }
}
