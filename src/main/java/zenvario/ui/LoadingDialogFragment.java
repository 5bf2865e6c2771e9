package zenvario.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 加载中弹窗
 */
public class LoadingDialogFragment extends DialogFragment {
  public static final String TAG = "LoadingDialogFragment";

  public static LoadingDialogFragment create() {
    LoadingDialogFragment dialog = new LoadingDialogFragment();
    dialog.setCancelable(false);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new ProgressBar(getActivity());
  }
}
