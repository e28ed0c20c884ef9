package com.app.livideo.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.ActiveStreamHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Stream;
import com.app.livideo.models.StreamComment;
import com.app.livideo.models.StreamCommentList;
import com.app.livideo.models.validators.StreamCommentListValidator;
import com.app.livideo.services.UpdateDataService;
import com.danikula.videocache.HttpProxyCacheServer;

import javax.inject.Inject;

/**
 * Plays the stream passed under "Stream" (its URL comes from the enter-stream answer, played
 * through the app's video cache) and shows its headline, artist and comments, fetched when it
 * shows. While visible it binds UpdateDataService, whose "updateStreamComments" broadcast makes it
 * fetch them again.
 */
public class PlayerActivity extends AppCompatActivity {

    public static final String STREAM = "Stream";
    private static final String UPDATE_COMMENTS_ACTION = "updateStreamComments";

    @Inject Context mContext;
    @Inject LVSession mSession;
    @Inject RequestQueue mRequestQueue;
    @Inject HttpProxyCacheServer mProxy;

    Stream mStream;
    ArrayAdapter<String> mCommentsAdapter;
    private boolean isActive = false;
    private int mLastCommentsRequest;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private final BroadcastReceiver mCommentsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestComments();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        LVInject.inject(this);
        mStream = (Stream) getIntent().getSerializableExtra(STREAM);

        ((TextView) findViewById(R.id.player_headline)).setText(mStream.getHeadline());
        // A stream parsed without its "Artist" object carries the name itself.
        ((TextView) findViewById(R.id.player_artist_name)).setText(mStream.getArtist() != null
                ? mStream.getArtist().getDisplayName() : mStream.getDisplayName());
        mCommentsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.player_comments)).setAdapter(mCommentsAdapter);
        showComments(mStream.getStreamCommentList());

        VideoView videoView = findViewById(R.id.player_video);
        // The video cache's copy once CacheVideosService has stored it, otherwise through its proxy.
        videoView.setVideoURI(Uri.parse(mProxy.getProxyUrl(mStream.getUrl())));
        videoView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        IntentFilter filter = new IntentFilter(UPDATE_COMMENTS_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mCommentsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mCommentsReceiver, filter);
        }
        Intent serviceIntent = new Intent(this, UpdateDataService.class);
        serviceIntent.putExtra(UpdateDataService.serviceAction, UpdateDataService.SERVICE_ENUM.STREAM_COMMENTS);
        bindService(serviceIntent, mConnection, BIND_AUTO_CREATE);
        // A stream opened from a list carries no comments; they are fetched when it shows.
        requestComments();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        unbindService(mConnection);
        unregisterReceiver(mCommentsReceiver);
    }

    private void requestComments() {
        final int request = ++mLastCommentsRequest;
        APICalls.requestStreamInfo(this, mContext, mStream.getStreamId(), mSession, mRequestQueue, new ActiveStreamHandler() {
            @Override
            public void RunCompleted(boolean isSuccess, Stream stream) {
                // Answers that arrive after onPause, or after a newer request was made, are dropped; the next
                // broadcast asks again.
                if (isActive && isSuccess && request == mLastCommentsRequest) {
                    mStream.setStreamCommentList(stream.getStreamCommentList());
                    showComments(stream.getStreamCommentList());
                }
            }
        });
    }

    private void showComments(StreamCommentList commentList) {
        mCommentsAdapter.clear();
        if (StreamCommentListValidator.isValid(commentList.getStreamComments())) {
            for (StreamComment comment : commentList.getStreamComments()) {
                mCommentsAdapter.add(comment.getDisplayName() + ": " + comment.getMessage());
            }
        }
    }
}
