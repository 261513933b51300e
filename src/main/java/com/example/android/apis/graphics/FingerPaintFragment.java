package com.example.android.apis.graphics;

import android.app.Fragment;
import android.content.Context;
import android.view.View;

public class FingerPaintFragment extends Fragment {

    public CanvasView mCanvasView;

    public static class CanvasView extends View {

        public CanvasView(Context context) {
            super(context);
        }

        public void saveToFile(boolean share) {
        }
    }
}
