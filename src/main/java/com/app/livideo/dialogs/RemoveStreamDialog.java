/*
 * Asks the user to confirm deleting one stream; on confirm it sends the removal request and
 * refreshes the owning list. Its queue, session and context are filled by the injector when the
 * dialog is built. The stream, list adapter and progress bar come from the four-argument
 * constructor and are used by the delete click.
 */
package com.app.livideo.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.adapters.ArtistMyVideosAdapter;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.MyStreamsRequestHandeler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Stream;

import java.util.List;

import javax.inject.Inject;

public class RemoveStreamDialog extends Dialog {

    @Inject
    RequestQueue mRequestQueue;
    @Inject
    LVSession mSession;
    @Inject
    Context mContext;


    Activity activity;
    Stream mStream;
    ArtistMyVideosAdapter myBroadcastsAdapter;
    ProgressBar mProgressBar;

    public RemoveStreamDialog(Activity activity, Stream stream, ArtistMyVideosAdapter adapter, ProgressBar progressBar) {
        super(activity);
        // Injection runs inside the constructor, so the injected fields are set before onCreate or
        // any click.
        LVInject.inject(this);
        mStream = stream;
        this.activity = activity;
        myBroadcastsAdapter = adapter;
        mProgressBar = progressBar;

    }
    public RemoveStreamDialog(Activity activity) {
            super(activity);
        LVInject.inject(this);
        this.activity = activity;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remove_stream);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.remove_stream_delete)
    protected void onDeleteStreamClick(){
        // Closes at once and shows the caller's progress bar, which stays visible until the
        // request's handler runs.
        dismiss();
        mProgressBar.setVisibility(View.VISIBLE);
        APICalls.requestRemoveStream(activity, mContext, mStream, mSession, mRequestQueue, new MyStreamsRequestHandeler() {
            @Override
            public void RunCompleted(List<Stream> myStreamsList) {
                mProgressBar.setVisibility(View.GONE);
                myBroadcastsAdapter.bind(myStreamsList);
            }
        });
    }
}
