package com.vellania.pharma.screen.main;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.vellania.pharma.R;
import com.vellania.pharma.classes.App.BaseFragment;
import com.vellania.pharma.classes.Event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays one video: its title is argument "fld_1", its URL "fld_2". Screenshots are blocked while
 * it shows (all_courses allows them again). Back is the activity's own, since both callers add
 * this screen to the back stack.
 */
public class video_view extends BaseFragment {
    View rootView;
    TextView txt_video_title;
    VideoView video_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        rootView = inflater.inflate(R.layout.f_video_view, container, false);
        txt_video_title = rootView.findViewById(R.id.txt_video_title);
        video_view = rootView.findViewById(R.id.video_view);

        Bundle bundle = getArguments();
        txt_video_title.setText(bundle.getString("fld_1"));
        MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        video_view.setVideoURI(Uri.parse(bundle.getString("fld_2")));
        video_view.start();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getMessage()) {
            case "test":
                break;
        }
    }
}
