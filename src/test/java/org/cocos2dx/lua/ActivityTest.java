package org.cocos2dx.lua;

import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Starts AppActivity from the manifest, as the host does, before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startActivity() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void signOut() {
        Games.setSignedInPlayer(null);
    }

    /** What reached the engine's Lua bridge stand-in: "call <func> <value>" and "release <func>". */
    protected static List<String> luaBridge() {
        return ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
