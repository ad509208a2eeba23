package com.jalteVik.HiMaster.oldlessons;

import com.jalteVik.HiMaster.AppRunner;

import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The old generation's screens, run in a tall window (AppRunner answers each test's requests before it ends). */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public abstract class OldScreenTest {
}
