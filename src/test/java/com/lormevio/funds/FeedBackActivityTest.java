package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.fundhz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private static ListView open() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return feedback.findViewById(R.id.fb_reply_list);
    }

    @Test
    public void aMessageIsListedAndSyncedAndAnEmptyOneSendsNothing() {
        ListView list = open();
        View screen = list.getRootView();
        EditText input = screen.findViewById(R.id.fb_send_content);
        View send = screen.findViewById(R.id.fb_send_btn);

        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());

        input.setText("公积金提取多久到账？");
        send.performClick();
        assertEquals("", input.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("公积金提取多久到账？", ((TextView) row.findViewById(R.id.fb_reply_content)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.fb_reply_progressBar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.fb_reply_state_failed).getVisibility());

        // a later visit lists it as sent: the sync stored it
        ListView again = open();
        assertEquals(1, again.getAdapter().getCount());
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.fb_reply_state_failed).getVisibility());
    }
}
