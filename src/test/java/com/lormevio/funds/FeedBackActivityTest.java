/*
 * Robolectric tests of the feedback conversation screen. They check that the adapter's recycled
 * rows handle the date label, and that sending a message clears the input, lists it with no
 * progress or failure mark and keeps it for a later visit. An empty message adds nothing. The
 * activity's adapter and conversation fields are reached directly.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.fundhz.R;
import com.umeng.fb.model.Reply;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private static ListView open() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Idling lets any posted load or sync run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return feedback.findViewById(R.id.fb_reply_list);
    }

    /**
     * A sent user reply with the given creation time; the content includes the time so each row
     * differs.
     */
    private static Reply reply(long createdAt) {
        Reply reply = new Reply();
        reply.type = "user_reply";
        reply.status = "sent";
        reply.content = "问题" + createdAt;
        reply.created_at = createdAt;
        return reply;
    }

    @Test
    public void aRecycledRowHidesTheDateItShowedBefore() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ListView list = feedback.findViewById(R.id.fb_reply_list);
        // the first reply is followed after a long gap and shows its date; the second is not
        feedback.conversation.getReplyList().addAll(Arrays.asList(reply(0), reply(200000), reply(200001)));
        View row = feedback.adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.fb_reply_date).getVisibility());
        // Passing row 0's view as convertView makes the adapter reuse it, so the date row 0 showed
        // must be hidden again.
        View recycled = feedback.adapter.getView(1, row, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.fb_reply_date).getVisibility());
    }

    @Test
    public void aMessageIsListedAndSyncedAndAnEmptyOneSendsNothing() {
        ListView list = open();
        View screen = list.getRootView();
        EditText input = screen.findViewById(R.id.fb_send_content);
        View send = screen.findViewById(R.id.fb_send_btn);

        // With empty input, a click followed by idling adds no row.
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());

        input.setText("公积金提取多久到账？");
        send.performClick();
        // The input is cleared at once, before the looper runs.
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
