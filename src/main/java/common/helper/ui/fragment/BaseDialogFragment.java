/*
 * A subclass gives a layout id and may override the setup hook. onCreateView inflates the layout
 * and passes the new view to onInitializeView before returning it, so the hook runs before
 * onViewCreated.
 */
package common.helper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment whose content is the layout of inflateContentView, set up in
 * onInitializeView.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @LayoutRes
    public abstract int inflateContentView();

    public void onInitializeView(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself; the container
        // only supplies the layout params.
        View view = inflater.inflate(inflateContentView(), container, false);
        onInitializeView(view);
        return view;
    }
}
