package com.app.livideo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page. newSingleType gives it the page's url; with keepInside true the page's
 * links also open in this view instead of the browser. Made with the no-argument constructor it
 * has no url and stays blank.
 */
public class WebContentFragment extends Fragment {

    private static final String URL_KEY = "url";
    private static final String KEEP_INSIDE_KEY = "keepInside";

    public WebContentFragment() {
    }

    public static WebContentFragment newSingleType(String url, boolean keepInside) {
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        args.putBoolean(KEEP_INSIDE_KEY, keepInside);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        if (getArguments() != null) {
            if (getArguments().getBoolean(KEEP_INSIDE_KEY)) {
                webView.setWebViewClient(new WebViewClient());
            }
            webView.loadUrl(getArguments().getString(URL_KEY));
        }
        return webView;
    }
}
