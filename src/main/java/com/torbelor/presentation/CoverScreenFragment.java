package com.torbelor.presentation;

import android.app.Fragment;

import com.example.android.apis.graphics.FingerPaintFragment;

public class CoverScreenFragment extends Fragment {

	public FingerPaintFragment.CanvasView mCanvasView;

	public void saveMyAccount() {
	}
}
