/*
 * Shows one page of the first-run guide: an index from the fragment's arguments picks a background
 * image and a text image, and the button ends the guide by storing false for the guide flag,
 * starting MainActivity and finishing the host activity.
 */
package com.solvelix.eshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelix.eshop.FenxiaoPreference;
import com.solvelix.eshop.R;
import com.solvelix.eshop.activity.MainActivity;

public class GuideFragment extends Fragment {

    /**
     * bgRes and bgText are read with the same index, so entry i of each belongs to page i and both
     * arrays need the same length.
     */
    private int[] bgRes = {R.drawable.icon_splash_1, R.drawable.icon_splash_2, R.drawable.icon_splash_3};
    private int[] bgText = {R.drawable.icon_splash_11, R.drawable.icon_splash_22, R.drawable.icon_splash_33};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View guideView = inflater.inflate(R.layout.fragment_guide, null);
        TextView btn = (TextView) guideView.findViewById(R.id.btn);
        ImageView bg = (ImageView) guideView.findViewById(R.id.guide_logo);
        ImageView bgT = (ImageView) guideView.findViewById(R.id.guide_text);
        // Arguments must be set before the view is created; a missing "index" key reads as 0, and
        // a value outside 0..2 throws ArrayIndexOutOfBoundsException.
        int index = getArguments().getInt("index");
        bg.setImageResource(bgRes[index]);
        bgT.setImageResource( bgText[index]);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes the guide activity after MainActivity starts, so Back does not
                // return to the guide.
                FenxiaoPreference.setGuidePageShowFlag(getActivity(),false);
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        });
        btn.setVisibility(View.VISIBLE);
        return guideView;
    }
}
