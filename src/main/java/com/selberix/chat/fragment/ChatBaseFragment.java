/*
 * Base fragment that stores the application object, cast to XDApplication, in app once onCreate
 * has run, for subclasses to use.
 */
package com.selberix.chat.fragment;

import android.os.Bundle;

import com.selberix.xdet.XDApplication;
import com.selberix.xdet.fragment.BaseFragment;

public class ChatBaseFragment extends BaseFragment {
    protected XDApplication app;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (XDApplication)getActivity().getApplication();
    }
}
