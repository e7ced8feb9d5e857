package com.vallator.mes.module_login;

import com.vallator.mes.AppTestCase;
import com.vallator.mes.module_login.ui.LoginActivity;
import com.vallator.mes.module_login.ui.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Job 1: the app starts and routes by the stored login. */
public class StartTest extends AppTestCase {

    @Test
    public void withoutStoredLoginOpensLogin() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        idleFor(200);
        LoginActivity login = follow(welcome, LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }
}
