/*
 * A static factory packs the background, feature type and key into the fragment's arguments.
 * onCreateView paints the scan layout from them, and the first onResume that finds a
 * FeaturesContainer runs the feature once. The host activity must implement both
 * FeaturesContainerProvider and ProtectionSummaryListener, because it is cast to each.
 */
package com.im.gndnprotect.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.im.gndnprotect.R;
import com.im.gndnprotect.activities.FeaturesContainer;
import com.im.gndnprotect.activities.FeaturesContainerProvider;
import com.im.gndnprotect.activities.MainActivity;
import com.im.gndnprotect.antivirus.ProtectionSummary;
import com.im.gndnprotect.antivirus.ProtectionSummaryListener;

/**
 * What the feature fragments share: the scan screen over bgColor, which runs its feature through
 * the activity's FeaturesContainer once the activity is resumed, and hands the summary to the
 * activity.
 */
public abstract class ScanFragment extends Fragment {
    /**
     * Set on the first run so that later resumes do nothing. It is a plain field and is not saved
     * with the arguments, so a fragment the system recreates runs its feature again.
     */
    private boolean started;

    /**
     * The keys "bgColor", "featureType" and "key" are the ones onCreateView and onResume read
     * back. Fragment arguments survive recreation, which is why these settings are kept here
     * rather than in fields.
     */
    static <T extends ScanFragment> T init(T fragment, int bgColor, int featureType, String key) {
        Bundle args = new Bundle();
        args.putInt("bgColor", bgColor);
        args.putInt("featureType", featureType);
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        // bgColor must be a resource id, because setBackgroundResource looks the value up as one.
        view.setBackgroundResource(getArguments().getInt("bgColor"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FeaturesContainer container = ((FeaturesContainerProvider) getActivity()).getContainer();
        // The container is null while the activity is paused; the next onResume starts the run.
        if (started || container == null)
            return;
        started = true;
        final View view = getView();
        MainActivity.makeSnack(view, getArguments().getString("key"));
        container.runFeature(getArguments().getInt("featureType"),
                new FeaturesContainer.FeatureListener() {
                    @Override
                    public void onSummary(ProtectionSummary summary, String title, String subtitle) {
                        // MainActivity.firstTimeTrue runs before the attached check, so it is
                        // called even when the summary arrives after the fragment has left its
                        // activity; only the hand-off to the activity needs getActivity.
                        MainActivity.firstTimeTrue(view.getContext(),
                                getArguments().getString("key"));
                        if (isAdded())
                            ((ProtectionSummaryListener) getActivity())
                                    .onSummary(summary, title, subtitle);
                    }

                    @Override
                    public void onError(String msg) {
                        MainActivity.makeSnack(view, msg, true);
                    }
                });
    }
}
