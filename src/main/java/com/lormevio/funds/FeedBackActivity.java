/*
 * Shows a chat-style feedback screen backed by the Umeng feedback SDK's default conversation.
 * onCreate finds the views, creates the agent and the conversation, and attaches the adapter. It
 * then starts a sync and pushes the user's contact details. ReplyAdapter reads the conversation's
 * reply list afresh on every call, so notifying it after the list changes is what redraws the
 * rows. Send clicks, pull-to-refresh, sync results and the user-info upload are handled by
 * separate helper classes that each receive this activity.
 */
package com.lormevio.funds;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.fundhz.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {

    ReplyAdapter adapter;

    Conversation conversation;

    private Context context;
    private ListView replyList;

    FeedbackAgent feedbackAgent;

    // 下拉刷新
    SwipeRefreshLayout refreshLayout;

    /**
     * The two view-type values must stay within 0 to VIEW_TYPE_COUNT - 1, because ListView indexes
     * its recycled views by type.
     */
    private final int USER_REPLY_TYPE = 0;

    private final int DEV_REPLY_TYPE = 1;

    private final int VIEW_TYPE_COUNT = 2;

    private final String tag = FeedBackActivity.class.getName();
    private Button sendButton;
    EditText contentInput;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it; field initializers
     * run during construction, which for an activity is the main thread.
     */
    Handler handler = new FeedBackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        // Kept for the adapter, which inflates row layouts with it.
        context = this;
        initViews();

        // 初始化feedbackAgent
        feedbackAgent = new FeedbackAgent(this);

        // 建立会话
        conversation = new FeedbackAgent(this).getDefaultConversation();

        // 加载adapter
        adapter = new ReplyAdapter();
        // Attached before syncConversation, which calls notifyDataSetChanged on this adapter.
        replyList.setAdapter(adapter);

        // 同步会话
        syncConversation();

        // 更新用户信息
        syncUserInfo();

    }

    /**
     * notifyDataSetChanged here redraws with whatever replies the conversation holds at this
     * moment; sync results are handed to FeedBackSyncListener.
     */
    void syncConversation() {
        conversation.sync(new FeedBackSyncListener(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * Falls back to a new UserInfo and a new contact map when none exist. It writes the locally
     * stored mobile number under two keys and stores the result on the agent. It then starts a
     * background thread running FeedBackUserInfoTask.
     */
    private void syncUserInfo() {
        UserInfo userInfo = feedbackAgent.getUserInfo();
        if(userInfo == null){
            userInfo = new UserInfo();
        }
        Map<String,String> contact =  userInfo.getContact();
        if (contact == null)
        {
            contact = new HashMap<String,String>();
        }
        contact.put("KEY_UMENG_CONTACT_INFO_PLAIN_TEXT", UserInfoActivity.getLocalMobileNo(this));
        contact.put("phone", UserInfoActivity.getLocalMobileNo(this));
        userInfo.setContact(contact);
        feedbackAgent.setUserInfo(userInfo);
        new Thread(new FeedBackUserInfoTask(this)).start();
    }

    /**
     * Must run before the adapter is set in onCreate, since replyList is assigned here.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.gjj_user_center_suggest));
        replyList = (ListView) findViewById(R.id.fb_reply_list);
        sendButton = (Button) findViewById(R.id.fb_send_btn);
        contentInput = (EditText) findViewById(R.id.fb_send_content);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
        sendButton.setOnClickListener(new FeedBackSendClickListener(this));
        refreshLayout.setOnRefreshListener(new FeedBackRefreshListener(this));
    }

    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is read from the live reply list on each call, so it changes as the
            // conversation grows.
            return conversation.getReplyList().size();
        }

        @Override
        public Object getItem(int position) {
            return conversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // 用户和客服发表的信息的view分开
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the exact type "dev_reply" counts as a developer row; any other value,
            // including null, is treated as a user row.
            Reply reply = conversation.getReplyList().get(position);
            // 区分用户还是开发者
            if ("dev_reply".equals(reply.type)) {
                return DEV_REPLY_TYPE;
            } else {
                return USER_REPLY_TYPE;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ReplyViewHolder holder = null;
            Reply reply = conversation.getReplyList().get(position);

            // The layout is chosen by reply type only on inflation. Reuse works because
            // getItemViewType gives the same split, so a recycled view always has the matching
            // layout and holder.
            if (convertView == null) {
                if ("dev_reply".equals(reply.type)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.custom_fb_dev_reply, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.custom_fb_user_reply, null);

                }
                holder = new ReplyViewHolder();
                holder.contentView = (TextView) convertView.findViewById(R.id.fb_reply_content);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar);
                holder.failedIcon = (ImageView) convertView.findViewById(R.id.fb_reply_state_failed);
                holder.dateView = (TextView) convertView.findViewById(R.id.fb_reply_date);
                convertView.setTag(holder);
            } else {
                holder = (ReplyViewHolder) convertView.getTag();
            }
            holder.contentView.setText(reply.content);

            // Status icons are updated only on user rows. A "not_sent" reply shows the failed
            // icon, and a "sending" reply shows the progress bar. On developer rows the icon and
            // progress bar are never touched.
            if (!"dev_reply".equals(reply.type)) {
                if ("not_sent".equals(reply.status)) {
                    holder.failedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.failedIcon.setVisibility(View.GONE);
                }
                if ("sending".equals(reply.status)) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }


            // 显示时间信息; a recycled row hides the date it showed before
            holder.dateView.setVisibility(View.GONE);
            // The date is shown only when the next reply was created more than 100000 ms later.
            // For example, a reply at 0 followed by one at 150000 shows its date, while a
            // follow-up at 50000 hides it. The last row never shows a date, because it has no next
            // reply.
            if (position + 1 < conversation.getReplyList().size())
            {
                Reply nextReply = conversation.getReplyList().get(position + 1);
                if (nextReply.created_at - reply.created_at > 100000)
                {
                    Date date = new Date(reply.created_at);
                    // Built for each row and formatted in the device's default time zone.
                    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    holder.dateView.setText(sFormat.format(date));
                    holder.dateView.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        /**
         * Caches the four child views so recycled rows skip repeated findViewById lookups.
         */
        class ReplyViewHolder {
            TextView contentView;
            ProgressBar progressBar;
            ImageView failedIcon;
            TextView dateView;
        }
    }
}
