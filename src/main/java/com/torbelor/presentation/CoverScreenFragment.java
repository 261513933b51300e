/*
 * onCreateView inflates the cover layout, slips a drawing canvas in under its fields, and fills
 * the fields from the User row named by the USER_ID preference. saveMyAccount later writes the
 * edited fields back to that row, so it needs onCreateView to have run first. Each database use
 * gets the helper through userDao and releases it straight after.
 */
package com.torbelor.presentation;

import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.android.apis.graphics.FingerPaintFragment;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.torbelor.model.DatabaseHelper;
import com.torbelor.model.User;

import java.io.File;

/**
 * The cover slide: the presenter's details from the stored User, editable, over a canvas to draw
 * on. The canvas saves the whole cover as finalCoverSlide.png in getFilesDir().
 */
public class CoverScreenFragment extends Fragment {

	public FingerPaintFragment.CanvasView mCanvasView;

	private User mUser;
	private EditText mFirstName, mLastName, mEmail, mPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_cover_screen, container, false);
		mCanvasView = new FingerPaintFragment.CanvasView(getActivity(),
				new File(getActivity().getFilesDir(), "finalCoverSlide.png"));
		// The whole layout, fields included, is drawn into the PNG, not just the strokes. Because
		// of this, the cover is saved even before anything is drawn.
		mCanvasView.mContent = root;
		// Index 0 makes the canvas the first child drawn, so the text fields are painted over the
		// strokes.
		root.addView(mCanvasView, 0);
		mFirstName = (EditText) root.findViewById(R.id.firstnameET);
		mLastName = (EditText) root.findViewById(R.id.lastnameET);
		mEmail = (EditText) root.findViewById(R.id.emailET);
		mPhone = (EditText) root.findViewById(R.id.phoneET);

		// With no stored id, -1 finds no row: mUser stays null, the fields stay empty and
		// saveMyAccount does nothing.
		int userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("USER_ID", -1);
		mUser = userDao().queryForId(userId);
		OpenHelperManager.releaseHelper();
		if (mUser != null) {
			mFirstName.setText(mUser.getFirstName());
			mLastName.setText(mUser.getLastName());
			mEmail.setText(mUser.getEmail());
			mPhone.setText(mUser.getPhone());
		}
		return root;
	}

	/** Stores the edited details in the presenter's User row. */
	public void saveMyAccount() {
		if (mUser == null) {
			return;
		}
		mUser.setFirstName(mFirstName.getText().toString());
		mUser.setLastName(mLastName.getText().toString());
		mUser.setEmail(mEmail.getText().toString());
		mUser.setPhone(mPhone.getText().toString());
		userDao().update(mUser);
		OpenHelperManager.releaseHelper();
	}

	private RuntimeExceptionDao<User, Integer> userDao() {
		return OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class).getUserDao();
	}
}
