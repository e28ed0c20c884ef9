/*
 * Shows a searchable list of artists and streams, filters it live as the user types or speaks, and
 * routes taps to an artist page or into a stream. On creation it injects dependencies, binds
 * views, and either reuses the search data cached on the session or fetches it. While a request
 * runs, the touch blocker covers the screen. The isActive flag, true between onResume and onPause,
 * decides whether network callbacks may act on the screen. Entering a stream can chain into an
 * artist lookup and a subscription flow that retries the same stream when it completes.
 */
package com.app.livideo.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.android.volley.RequestQueue;
import com.app.livideo.R;
import com.app.livideo.adapters.SearchArtistAdapter;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.ArtistHandler;
import com.app.livideo.interfaces.EnterStreamHandler;
import com.app.livideo.interfaces.SearchDataHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.Artist;
import com.app.livideo.models.EnterStreamData;
import com.app.livideo.models.SearchData;
import com.app.livideo.models.Stream;
import com.app.livideo.models.validators.ArtistValidator;
import com.app.livideo.models.validators.StreamValidator;
import com.app.livideo.models.validators.UserValidator;
import com.app.livideo.utils.AndroidUtils;
import com.app.livideo.utils.AppConstants;
import com.app.livideo.utils.LVUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.inject.Inject;

public class SearchArtistActivity extends AppCompatActivity {

    @Bind(R.id.header_left_icon)             ImageView               backButton;
    @Bind(R.id.header_search)                EditText                searchEditText;
    @Bind(R.id.header_right_icon)            ImageView               voiceButton;
    @Bind(R.id.search_artist_no_results)     TextView                noResultsView;
    @Bind(R.id.search_artist_label)          TextView                mLabel;
    @Bind(R.id.search_artist_touch_blocker)  FrameLayout             touch_blocker;
    @Bind(R.id.search_artist_recyclerview)   RecyclerView            searchRecyclerView;
    /**
     * LVInject.inject in initialize fills these, so they stay null until onCreate has run it.
     */
    @Inject                                  RequestQueue            mRequestQueue;
    @Inject                                  LVSession               mSession;
    @Inject                                  Context                 mContext;

    /**
     * It is created only once search data is shown; until then text changes and editor actions
     * skip filtering.
     */
    SearchArtistAdapter                             mSearchArtistAdapter;

    /**
     * onActivityResult matches this request code to tell speech results from those of other
     * started activities.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * The subscription flow receives this listener, so the touch blocker is lifted when its dialog
     * is dismissed.
     */
    DialogInterface.OnDismissListener       mDismissHandler = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            touch_blocker.setVisibility(View.GONE);
        }
    };
    /**
     * It is set in onResume and cleared in onPause; both network callbacks read it before acting
     * on the screen.
     */
    private boolean                         isActive = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_artist);
        initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();

        isActive = false;

        // The adapter exists only after search data was shown, hence the null check here and in
        // onDestroy.
        if(mSearchArtistAdapter != null){
            mSearchArtistAdapter.setShouldStopUpdatingImage(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mSearchArtistAdapter != null){
            mSearchArtistAdapter.setShouldStopUpdatingImage(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        isActive = true;

        // A missing session or invalid user restarts the app instead of showing the search screen.
        if(mSession != null && UserValidator.isValid(mSession.getUser())) {
            // After 200 ms, a synthetic down and up touch at (0,0) is sent to the search field, so
            // it reacts as if the user had tapped it and takes focus.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    searchEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    searchEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,   0, 0, 0));
                }
            }, 200);
        }
        else{
            AndroidUtils.restartApp(mContext);
        }
    }


    private void initialize(){
        // Injection must precede the cached data check below, which reads mSession, and binding
        // must precede any view access.
        LVInject.inject(this);
        ButterKnife.bind(this);

        backButton.setImageResource(R.drawable.ic_back_wshadow);

        voiceButton.setImageResource(R.drawable.ic_mic_white_wshadows);

        searchEditText.setVisibility(View.VISIBLE);

        // A new request is made when nothing is cached, or when the cached data has neither valid
        // artists nor valid streams; data holding either one is reused as is.
        if(mSession.getSearchData() == null || (!ArtistValidator.isValid(mSession.getSearchData().getArtists()) && !StreamValidator.isValid(mSession.getSearchData().getStreams()))){
            requestSearchData();
        }
        else{
            addSearchView(mSession.getSearchData());
        }
    }


    private void requestSearchData(){

        // Only the success branch below hides the blocker; the error branches end the activity
        // through handleError.
        touch_blocker.setVisibility(View.VISIBLE);

        APICalls.requestSearchData(this, mContext, mSession, mRequestQueue, new SearchDataHandler() {
            @Override
            public void RunCompleted(int code, SearchData searchData) {
                // Failures that arrive while paused are dropped; the data is shown whenever it comes.
                if(isActive || code == APICalls.CODE_OK) {
                    switch (code) {

                        case APICalls.CODE_OK:
                            touch_blocker.setVisibility(View.GONE);
                            // Storing the result on the session first lets filtering and later
                            // visits read it from there.
                            mSession.setSearchData(searchData);
                            if(mSession.getSearchData() != null){
                                addSearchView(mSession.getSearchData());
                            }
                            break;

                        case 1:
                            handleError(getString(R.string.user_does_not_exist), true);
                            break;

                        case APICalls.CODE_INVALID_ANSWER:
                            handleError(getString(R.string.invaled_server), true);
                            break;

                        case APICalls.CODE_TIMEOUT:
                            handleError(getString(R.string.retry_later), true);
                            break;

                        default:
                            handleError(getString(R.string.api_error), true);
                            break;
                    }
                }
            }

            // Every call passes a non-null message and true, so an error shows a toast and closes
            // the screen; a null message would restart the app instead.
            private void handleError(String errorString, boolean shouldFinish){
                // The context may no longer be valid when the request completes
                if(mContext != null) {
                    if( errorString != null ) {
                        Toast.makeText(mContext, errorString, Toast.LENGTH_SHORT).show();
                        if(shouldFinish){
                            finish();
                        }
                    }
                    else{
                        AndroidUtils.restartApp(mContext);
                    }
                }
            }
        });

    }


    private void addSearchView(SearchData searchData) {

        // Both callers pass the session's own data, so this sorts the stored artist list in place
        // and it stays sorted for later visits.
        Collections.sort(searchData.getArtists(), AppConstants.ARTIST_NAME_COMPARATOR);

        RecyclerView.LayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(mLinearLayoutManager);
        
        // Any earlier adapter is replaced, so the field always refers to the one on screen.
        mSearchArtistAdapter = new SearchArtistAdapter(searchData, mArtistClickedListener, mStreamClickedListener, noResultsView, mLabel);

        searchRecyclerView.setAdapter(mSearchArtistAdapter);
    }


    @OnTextChanged(R.id.header_search)
    void onTextChanged(CharSequence text) {
        // An empty field shows the microphone and any text shows the clear icon;
        // onMicrophoneIconClick uses the same length test to choose between speech input and
        // clearing.
        voiceButton.setImageResource( searchEditText.length() == 0 ? R.drawable.ic_mic_white_wshadows : R.drawable.ic_x_wshadows );

        if(mSearchArtistAdapter != null){
            // Each change filters the full session lists, not the current subset, so deleting
            // characters widens the results again; typing "ab" and then backspacing to "a"
            // re-filters all artists and streams for "a".
            mSearchArtistAdapter.bind(LVUtils.getArtistsThatContainString(text.toString(), mSession.getSearchData().getArtists()), LVUtils.getStreamsThatContainString(text.toString(), mSession.getSearchData().getStreams()));
        }
    }


    @OnEditorAction(R.id.header_search)
    boolean enterPressed(int actionId) {
        // Only the DONE action re-runs the same filter as onTextChanged.
        if (actionId == EditorInfo.IME_ACTION_DONE){
            if(mSearchArtistAdapter != null){
                mSearchArtistAdapter.bind(LVUtils.getArtistsThatContainString(searchEditText.getText().toString(), mSession.getSearchData().getArtists()), LVUtils.getStreamsThatContainString(searchEditText.getText().toString(), mSession.getSearchData().getStreams()));
            }
        }
        // Returning false leaves the action unconsumed, so default editor handling still runs.
        return false;
    }

    @OnClick(R.id.header_left_icon)
    protected void onBackIconClick() {
        finish();
    }


    @OnClick(R.id.header_right_icon)
    protected void onMicrophoneIconClick() {
        if( searchEditText.length() == 0 ) {
            promptSpeechInput();
        }
        else {
            // Clearing fires onTextChanged, which swaps the icon back to the microphone and
            // re-filters with an empty string.
            searchEditText.getText().clear();
        }
    }


    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now_string));

        // Start the activity, the intent will be populated with the speech text
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        }
        catch (ActivityNotFoundException a) {
            // Devices without a speech recognizer end up here and only get a toast.
            AndroidUtils.showShortToast(getString(R.string.speech_not_supported), this);
        }
    }

    private SearchArtistAdapter.OnArtistClickedListener mArtistClickedListener = new SearchArtistAdapter.OnArtistClickedListener() {
        @Override
        public void onArtistClicked(Artist artist) {
            Intent intent = new Intent(SearchArtistActivity.this, ArtistPageActivity.class);
            // The -1 sent here is the same value onActivityResult ignores when it comes back in
            // the Activity extra.
            intent.putExtra("Activity", -1);
            intent.putExtra("Artist", artist);
            // With FORWARD_RESULT, the artist page's result goes to whoever started this activity,
            // not back here.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        }
    };

    private SearchArtistAdapter.OnStreamClickedListener mStreamClickedListener = new SearchArtistAdapter.OnStreamClickedListener() {
        @Override
        public void onStreamClicked(Stream stream) {
            performStreamClick(stream);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results and results without data are ignored.
        if( data != null && resultCode == Activity.RESULT_OK ) {
            switch (requestCode) {

                case REQ_CODE_SPEECH_INPUT:
                    // Read the voice and set the search bar text
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first recognizer result is used; setting it triggers onTextChanged,
                    // which filters the list, and the cursor then moves to the end of the text.
                    searchEditText.setText(result.get(0));
                    searchEditText.setSelection(searchEditText.length());
                    break;

                default:
                    // Pass the requested destination back to the calling activity
                    int goTo = data.getIntExtra("Activity", requestCode);
                    if (goTo != -1) {
                        Intent intent = new Intent();
                        intent.putExtra("Activity", goTo);
                        setResult(Activity.RESULT_OK, intent);
                        super.onBackPressed();
                    }
            }
        }
    }



    public void performStreamClick(final Stream stream){

        if( !StreamValidator.isValid(stream)){
            // An invalid stream never reaches the network, and the error is reported with the
            // current isActive value.
            LVUtils.handleError( getString(R.string.invalid_artist_object), isActive, touch_blocker, mContext, this);
        }
        else {

            // The blocker stays up until a branch below hands it to LVUtils, or the subscription
            // runnable or dismiss listener lowers it.
            touch_blocker.setVisibility(View.VISIBLE);

            APICalls.requestEnterStream(mSession, this, mContext, stream.getStreamId(), mRequestQueue, new EnterStreamHandler() {

                @Override
                public void RunCompleted(EnterStreamData enterStreamData) {
                    if(isActive) {
                        if (enterStreamData != null) {

                            switch (enterStreamData.getCode()) {

                                case APICalls.CODE_OK:
                                    LVUtils.startVideoPlayer(stream, enterStreamData, touch_blocker, isActive, mSession, SearchArtistActivity.this);
                                    break;

                                case 1:
                                    LVUtils.handleError(getString(R.string.stream_unavailable), false, touch_blocker, mContext, SearchArtistActivity.this);
                                    break;

                                // Codes 2 and 5 share one path: the stream's artist is loaded and,
                                // if available, the subscription flow starts.
                                case 2:
                                case 5:

                                    APICalls.requestArtistInfo(stream.getArtistId(), SearchArtistActivity.this, mContext, mSession, mRequestQueue, new ArtistHandler() {
                                        @Override public void RunCompleted(boolean isAvailable, Artist artist) {
                                            if(isAvailable) {
                                                LVUtils.beginUserSubscriptionProcess(artist, SearchArtistActivity.this, mSession, mRequestQueue, mDismissHandler, new Runnable() {

                                                    @Override public void run() {
                                                        // After subscription completes, the blocker is
                                                        // lifted, the session's pending runnable is cleared
                                                        // and the same stream is tried again, which runs
                                                        // this path once more if the server again answers 2
                                                        // or 5.
                                                        touch_blocker.setVisibility(View.GONE);
                                                        mSession.setCurrentRunnable(null);
                                                        performStreamClick(stream);
                                                    }
                                                });
                                            }
                                            else{
                                                // An unavailable artist ends the attempt with an
                                                // error.
                                                LVUtils.handleError( getString(R.string.invalid_artist_object), false, touch_blocker, mContext, SearchArtistActivity.this);
                                            }
                                        }
                                    });
                                    break;

                                case APICalls.CODE_TIMEOUT:
                                    LVUtils.handleError(getString(R.string.retry_later), false, touch_blocker, mContext, SearchArtistActivity.this);
                                    break;

                                default:
                                    LVUtils.handleError(getString(R.string.api_error), false, touch_blocker, mContext, SearchArtistActivity.this);
                                    break;
                            }
                        }
                    }
                    // A result that arrives while paused only lifts the blocker, so the stream can be tapped again.
                    else touch_blocker.setVisibility(View.GONE);
                }
            });
        }
    }

}
