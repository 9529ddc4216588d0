/*
 * Checks an access code with the server. The click handler trims the text, refuses an empty one
 * and, when online, opens a progress dialog and calls get_data. Its Volley listeners run on the
 * main thread, close the dialog and parse the answer. A status of "200" with a non-empty
 * data.courses array stores the code under "session_code", which main_screen later sends, and
 * replaces main_frame with all_available_courses; any other outcome ends in a toast.
 */
package com.vellania.pharma.screen.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vellania.pharma.R;
import com.vellania.pharma.classes.App.BaseFragment;
import com.vellania.pharma.classes.Event.EventMessage;
import com.vellania.pharma.classes.InternetConnection.InternetConnection;
import com.vellania.pharma.classes.ProgressDialog.MyProgressDialog;
import com.vellania.pharma.classes.Utility;
import com.vellania.pharma.classes.volley.RequestHandler;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Code entry. A code is good when the server lists at least one course for it; it is then stored
 * as "session_code" and the courses it unlocks are shown.
 */
public class check_code extends BaseFragment {
    View rootView;
    EditText edit_code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_check_code, container, false);
        edit_code = rootView.findViewById(R.id.edit_code);
        rootView.findViewById(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes an all-blank entry such as " " count as empty, so it gets the
                // EnterCode toast and no request is sent.
                String code = edit_code.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.EnterCode, Toast.LENGTH_LONG).show();
                } else if (InternetConnection.isConnected(getActivity())) {
                    MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name, "2");
                    get_data(code);
                } else {
                    Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getMessage()) {
            case "test":
                break;
        }
    }

    public void get_data(final String session_code) {
        String url = "https://courses-api.example/courses/public/api/getcourses";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("check_code_response", String.valueOf(response));
                        // The dialog is closed before the isAdded check, so it goes away even when
                        // the screen was already left.
                        MyProgressDialog.dismiss();
                        // A screen left before the answer came has no activity to show it in.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The && stops before data is read when the status is not "200", so an
                            // answer like {"status": 401, "data": "unknown session code"} reaches
                            // the WrongCode toast instead of failing on a string data; getString
                            // turns a numeric 200 into "200".
                            if (jsonObject.getString("status").equals("200")
                                    && jsonObject.getJSONObject("data").getJSONArray("courses").length() > 0) {
                                Utility.getInstance().setDataByKey(getActivity(), "session_code", session_code);
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.pull_in_right, R.anim.push_out_left);
                                fragmentTransaction.replace(R.id.main_frame, new all_available_courses());
                                // The answer may arrive after the activity has saved its state,
                                // for example while the app is in the background;
                                // commitAllowingStateLoss still switches screens then, where
                                // commit would throw.
                                fragmentTransaction.commitAllowingStateLoss();
                            } else {
                                // Reached for any answer that parses but fails the test, including
                                // status "200" with an empty courses array.
                                Toast.makeText(getActivity(), R.string.WrongCode, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Non-JSON text, or a missing status, data or courses key, lands here.
                            Log.e("all_build_error", String.valueOf(e.getMessage()));
                            Toast.makeText(getActivity(), R.string.SomeError, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyProgressDialog.dismiss();
                // A screen left before the answer came has no activity to show it in.
                if (!isAdded()) {
                    return;
                }
                showVolleyError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("session_code", session_code);
                return params;
            }
        };
        RequestHandler.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}
