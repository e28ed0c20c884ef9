package com.app.livideo.net;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.livideo.activities.NoInternetActivity;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * A form POST to the API. When it cannot connect while the phone has no network, it does not
 * report the error: it keeps itself in the session's delayed list and opens NoInternetActivity,
 * which sends the list again once the network is back. With a network (the server is down) and
 * without a session (verification codes) the error is reported.
 */
public class LVStringRequest extends StringRequest {

    private final Map<String, String> mParams;
    private final Context mContext;
    private final LVSession mSession;

    public LVStringRequest(String url, Map<String, String> params, Context context, LVSession session,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        mParams = params;
        mContext = context;
        mSession = session;
        // Every API call posts to the same URL, so nothing may be answered from the cache.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof NoConnectionError && mSession != null && !AndroidUtils.isNetworkAvailable(mContext)) {
            ArrayList<LVStringRequest> delayed = mSession.getDelayedAPIRequestList();
            delayed.add(this);
            // One NoInternetActivity is enough for all requests kept while it is open.
            if (delayed.size() == 1) {
                Intent intent = new Intent(mContext, NoInternetActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            return;
        }
        super.deliverError(error);
    }
}
