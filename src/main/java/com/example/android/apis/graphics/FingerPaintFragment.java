package com.example.android.apis.graphics;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Finger drawing over the current slide (argument KEY_CURRENT_PAGE = slide id, with
 * KEY_PRESENTATION_ID), saved as <presentationId>_o<slideId>.png, or the whiteboard
 * (KEY_CURRENT_PAGE -1), saved as whiteboard.png, both in getFilesDir(). It has an options menu,
 * so adding or removing it makes the activity rebuild its menu.
 */
public class FingerPaintFragment extends Fragment {

    public CanvasView mCanvasView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int page = getArguments().getInt("KEY_CURRENT_PAGE", -1);
        String name = page == -1 ? "whiteboard.png"
                : getArguments().getInt("KEY_PRESENTATION_ID", -1) + "_o" + page + ".png";
        mCanvasView = new CanvasView(getActivity(), new File(getActivity().getFilesDir(), name));
        return mCanvasView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the layer keeps what was drawn.
        mCanvasView.saveToFile(false);
    }

    /** A transparent view that keeps the finger's strokes and writes a PNG of a view. */
    public static class CanvasView extends View {

        private final File mFile;
        /** The view written to the file: this canvas, or the screen it lies behind. */
        public View mContent = this;
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mDrawn;

        public CanvasView(Context context, File file) {
            super(context);
            mFile = file;
            mPaint.setColor(Color.RED);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPath.moveTo(event.getX(), event.getY());
            } else {
                mPath.lineTo(event.getX(), event.getY());
            }
            mDrawn = true;
            invalidate();
            return true;
        }

        /** Writes a PNG of mContent; a bare canvas writes nothing before its first stroke. */
        public void saveToFile(boolean share) {
            if ((!mDrawn && mContent == this) || mContent.getWidth() == 0 || mContent.getHeight() == 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(mContent.getWidth(), mContent.getHeight(), Bitmap.Config.ARGB_8888);
            mContent.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(mFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.e("CanvasView", "saveToFile " + mFile, e);
            }
        }
    }
}
