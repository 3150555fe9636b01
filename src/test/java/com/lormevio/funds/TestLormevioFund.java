package com.lormevio.funds;

import com.facebook.soloader.SoLoader;

/** The app class as the test host starts it: Fresco's SoLoader is told it runs in a test first. */
public class TestLormevioFund extends LormevioFund {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
