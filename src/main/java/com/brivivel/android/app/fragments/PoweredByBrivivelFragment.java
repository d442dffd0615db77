package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Vendor page of the drawer's "Powered by" footer; its button opens the request-a-demo form.
 */
public class PoweredByBrivivelFragment extends BaseAppFragment {

    public static PoweredByBrivivelFragment newInstance() {
        return new PoweredByBrivivelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code without a layout file.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int margin = getResources().getDimensionPixelSize(R.dimen.normal_margin);
        layout.setPadding(margin, margin, margin, margin);

        TextView text = new TextView(getActivity());
        text.setText("This app is powered by Brivivel, the platform for event and conference apps. "
                + "Would you like an app like this for your own event?");
        layout.addView(text);

        Button button = new Button(getActivity());
        button.setText("Request a demo");
        // Opens the demo form on top, so back returns here.
        button.setOnClickListener(v -> getBaseActivity().switchContent(RequestADemoFragment.newInstance()));
        layout.addView(button);

        return layout;
    }

    @Override
    public String getTitle(Context context) {
        // Title shown in the action bar.
        return "Powered by Brivivel";
    }
}
