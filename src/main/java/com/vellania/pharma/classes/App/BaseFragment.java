package com.vellania.pharma.classes.App;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.vellania.pharma.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The screens' base: each one is on the EventBus while it is started. Every subclass declares its
 * own public onMessageEvent(EventMessage), which EventBusIndex names.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /** The toast each known Volley error type gets; any other type shows none. */
    protected void showVolleyError(VolleyError error) {
        int msg;
        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
            msg = R.string.NetworkError;
        } else if (error instanceof ServerError) {
            msg = R.string.ServerError;
        } else if (error instanceof AuthFailureError) {
            msg = R.string.AuthFailureError;
        } else if (error instanceof ParseError) {
            msg = R.string.ParseError;
        } else if (error instanceof NoConnectionError) {
            msg = R.string.NoConnectionError;
        } else if (error instanceof TimeoutError) {
            msg = R.string.TimeoutError;
        } else {
            return;
        }
        Toast.makeText(getActivity(), getResources().getString(msg), Toast.LENGTH_LONG).show();
    }
}
