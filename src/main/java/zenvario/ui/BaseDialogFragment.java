package zenvario.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reads the arguments, inflates getLayoutId() and hands the view to bindViews.
 */
public abstract class BaseDialogFragment extends DialogFragment {

  public abstract void readArguments();

  public abstract int getLayoutId();

  public abstract void bindViews(View view);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    readArguments();
    View view = inflater.inflate(getLayoutId(), container, false);
    bindViews(view);
    return view;
  }
}
