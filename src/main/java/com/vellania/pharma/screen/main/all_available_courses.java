/*
 * Fragment that lists the courses open to the signed-in session. On creation it checks the
 * connection, shows the loading HUD and posts the stored session code to the getcourses endpoint
 * through the shared Volley queue. The response listener dismisses the HUD, parses data.courses
 * into itemData and binds a new adapter, or shows a toast when there is nothing or the reply is
 * bad. A back key release replaces this fragment with all_courses in the main frame.
 */
package com.vellania.pharma.screen.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vellania.pharma.R;
import com.vellania.pharma.adapter.recycle_all_available_courses;
import com.vellania.pharma.classes.App.BaseFragment;
import com.vellania.pharma.classes.Event.EventMessage;
import com.vellania.pharma.classes.InternetConnection.InternetConnection;
import com.vellania.pharma.classes.ProgressDialog.MyProgressDialog;
import com.vellania.pharma.classes.Utility;
import com.vellania.pharma.classes.volley.RequestHandler;
import com.vellania.pharma.itemData.itemData_get_all_available_courses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class all_available_courses extends BaseFragment {
    View rootView;
    RecyclerView recycle;
    recycle_all_available_courses adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Shared by the adapter and the parser: each successful response clears it and fills it again.
     */
    ArrayList<itemData_get_all_available_courses> itemData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets this screen follow the device orientation again, whatever an earlier screen may
        // have locked.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        rootView = inflater.inflate(R.layout.f_all, container, false);
        initView();
        if (InternetConnection.isConnected(getActivity())) {
            // "false" is passed as the fallback for the stored session code, and that value is
            // what gets sent if no code was saved.
            String session_code = Utility.getInstance().getDataByKey(getActivity(), "session_code", "false");
            // Style "2" shows the spinning HUD; both Volley listeners call dismiss, so the HUD
            // closes on success, on a parse error and on a network error.
            MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name, "2");
            get_data(session_code);
        } else {
            Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
        }
        return rootView;
    }


    /**
     * Only the "test" message is matched, and it does nothing; other messages fall through the
     * switch without effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getMessage()) {
            case "test":
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view has to be focusable and focused, or it never receives key events and the
        // back handler below would not run.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the release of the back key navigates; the press returns false. Returning
                // true on release stops the activity's default back handling, so the screen always
                // goes to all_courses instead of popping the back stack.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    all_courses mainFragment = new all_courses();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.pull_in_right, R.anim.push_out_left);
                    fragmentTransaction.replace(R.id.main_frame, mainFragment);
                    fragmentTransaction.commit();
                    return true;
                }

                return false;
            }

        });
    }

    /**
     * Must run before get_data, since the response handler sets the adapter on recycle.
     */
    private void initView() {
        recycle = rootView.findViewById(R.id.recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(linearLayoutManager);
    }

    /**
     * Expects a body such as {"status":"200","data":{"courses":[...]}}, with status as a string.
     * The session code is taken as a parameter and captured for getParams.
     */
    public void get_data(String session_code) {
        String url = "https://courses-api.example/courses/public/api/getcourses";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", String.valueOf(response));
                        MyProgressDialog.dismiss();
                        // A screen left before the answer came has no activity to show it in.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("200")) {
                                // The old adapter was built on this same list, so it is detached
                                // before the list is cleared and filled again.
                                recycle.setAdapter(null);
                                itemData.clear();
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("courses");
                                if (jsonArray.length() > 0) {
                                    // Each course must carry every key read below plus a pivot
                                    // object; one missing key throws JSONException, stops the loop
                                    // and shows the SomeError toast. Courses added before that
                                    // point stay in itemData, but no adapter is set.
                                    for (int o = 0; o < jsonArray.length(); o++) {
                                        JSONObject jsonObject_arr = jsonArray.getJSONObject(o);
                                        String id = jsonObject_arr.getString("id");
                                        String image = jsonObject_arr.getString("image");
                                        String name = jsonObject_arr.getString("name");
                                        String description = jsonObject_arr.getString("description");
                                        String order = jsonObject_arr.getString("order");
                                        String created_at = jsonObject_arr.getString("created_at");
                                        String updated_at = jsonObject_arr.getString("updated_at");
                                        String imagePath = jsonObject_arr.getString("imagePath");
                                        JSONObject pivot = jsonObject_arr.getJSONObject("pivot");
                                        String code_id = pivot.getString("code_id");
                                        String course_id = pivot.getString("course_id");

                                        // The fields go in the order id, image, name, description,
                                        // order, imagePath, code_id, course_id, and the last two
                                        // slots are empty strings.
                                        itemData.add(new itemData_get_all_available_courses(id, image, name, description, order, imagePath, code_id, course_id, "", ""));
                                    }

                                    adapter = new recycle_all_available_courses(getActivity(), itemData);
                                    // A fresh adapter is made for each response, over the list
                                    // just refilled.
                                    recycle.setHasFixedSize(true);
                                    recycle.setAdapter(adapter);
                                } else {
                                    // An empty course list and a status other than "200" show the
                                    // same message.
                                    Toast.makeText(getActivity(), "لا يوجد اي كورسات حاليا", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "لا يوجد اي كورسات حاليا", Toast.LENGTH_LONG).show();
                            }

                            MyProgressDialog.dismiss();
                        } catch (JSONException e) {
                            MyProgressDialog.dismiss();
                            Log.e("all_build_error", String.valueOf(e.getMessage()));
                            Toast.makeText(getActivity(), R.string.SomeError, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A VolleyError of a type that showVolleyError does not list only closes the dialog
                // and shows no message.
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
        // The request runs in the background; its listeners run later on the main thread, which is
        // why they check isAdded before touching the views.
        RequestHandler.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}
