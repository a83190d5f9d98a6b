package com.sollato.android.ruler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * User ruler along the screen's width: millimetres at the top edge, inches at the bottom.
 */
public class HorizontalRulerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This constructor runs init(), so the ruler reads the screen's density before it draws.
        // The container gives it its full size.
        return new HorizontalRuler(getContext());
    }
}
