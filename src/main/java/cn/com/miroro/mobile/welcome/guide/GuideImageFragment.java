/*
 * Builds one guide page as an ImageView that fills its container and crops a drawable to fit. The
 * drawable id travels in the fragment arguments, so a recreated page still finds it.
 */
package cn.com.miroro.mobile.welcome.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One guide page: a full-screen picture. The drawable id goes into the arguments, so the page
 * shows the same picture when the framework recreates it.
 */
public class GuideImageFragment extends Fragment {

    private static final String ARG_IMAGE_RES_ID = "imageResId";

    /**
     * The framework recreates fragments through a public no-argument constructor, then restores
     * the arguments it had saved.
     */
    public GuideImageFragment() {
    }

    public GuideImageFragment(int imageResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES_ID, imageResId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Arguments must already hold the id; of the constructors here only the one-argument one
        // sets them.
        imageView.setImageResource(getArguments().getInt(ARG_IMAGE_RES_ID));
        return imageView;
    }
}
