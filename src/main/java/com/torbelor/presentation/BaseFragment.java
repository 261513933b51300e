package com.torbelor.presentation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the app's fragments: root holds the inflated view, and each fragment reads its
 * arguments in initialize, looks up its views in findViews and fills them in setViews.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected View root;

	public abstract void initialize(Bundle args);

	public abstract void findViews();

	public abstract void setViews();
}
