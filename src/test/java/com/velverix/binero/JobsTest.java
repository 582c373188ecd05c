package com.velverix.binero;

import com.velverix.binero.progress.LevelPacks;
import com.velverix.binero.screen.MainMenuScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One test a job of the game, each through MainActivity and the screens as the app joins them.
 */
public class JobsTest extends GameTest {

    @Test
    public void start() {
        super.start();
        assertTrue(view() instanceof MainMenuScreen);
        assertEquals(12, LevelPacks.getPackCount());
        settle();
        System.out.println(texts());
        assertTrue(texts().contains(string(R.string.play)));
        back();
        assertTrue(activity.isFinishing());
    }
}
