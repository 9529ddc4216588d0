/*
 * Fragment that lists the chapters of one course. The course id comes from the "fld_7" argument.
 * With the arguments present and a connection available, it shows the loading HUD and posts the
 * session code and course id to the chapters endpoint. The response fills itemData and binds a new
 * adapter, or shows a toast. Without arguments, and on a back key release, it replaces itself with
 * all_courses in the main frame.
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
import com.vellania.pharma.adapter.recycle_all_chapters;
import com.vellania.pharma.classes.App.BaseFragment;
import com.vellania.pharma.classes.Event.EventMessage;
import com.vellania.pharma.classes.InternetConnection.InternetConnection;
import com.vellania.pharma.classes.ProgressDialog.MyProgressDialog;
import com.vellania.pharma.classes.Utility;
import com.vellania.pharma.classes.volley.RequestHandler;
import com.vellania.pharma.itemData.itemData_get_all_chapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class all_chapter extends BaseFragment {
    View rootView;
    RecyclerView recycle;
    recycle_all_chapters adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Cleared and filled again on each successful response, and shared with the adapter built from
     * it.
     */
    ArrayList<itemData_get_all_chapter> itemData = new ArrayList<>();
    /**
     * Filled from arguments "fld_0" to "fld_7". Only courseId is used, as the course_id request
     * field.
     */
    String value0;
    String value1;
    String value2;
    String value3;
    String value4;
    String value5;
    String value6;
    String courseId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets this screen follow the device orientation again, whatever an earlier screen may
        // have locked.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        rootView = inflater.inflate(R.layout.f_all, container, false);
        initView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString gives null for a missing key, so courseId is null when "fld_7" was
            // not supplied, and it is sent as such.
            value0 = bundle.getString("fld_0");
            value1 = bundle.getString("fld_1");
            value2 = bundle.getString("fld_2");
            value3 = bundle.getString("fld_3");
            value4 = bundle.getString("fld_4");
            value5 = bundle.getString("fld_5");
            value6 = bundle.getString("fld_6");
            courseId = bundle.getString("fld_7");

            // The request is made only when arguments exist; without a connection the screen stays
            // empty apart from the toast.
            if (InternetConnection.isConnected(getActivity())) {
                MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name, "2");
                get_data();

            } else {
                Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
            }
        } else {
            // With no arguments there is no course to load, so the fragment swaps itself for
            // all_courses straight away and returns a view that is being replaced.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            all_courses mainFragment = new all_courses();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.pull_in_right, R.anim.push_out_left);
            fragmentTransaction.replace(R.id.main_frame, mainFragment);
            fragmentTransaction.commit();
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

                // Navigation happens on the back key release only, and returning true stops the
                // default back handling. The screen therefore always goes to all_courses and does
                // not pop the back stack.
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
     * Expects a body such as
     * {"status":"200","data":[{"id":..,"name":..,"course_id":..,"order":..,"created_at":..,"updated_at":..}]}.
     * Here data is an array, unlike the courses endpoint, where data is an object holding courses.
     */
    public void get_data() {
        String url = "https://courses-api.example/courses/public/api/chapters";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("all_chapter_response", String.valueOf(response));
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
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    // Each chapter must carry all six keys; a missing one throws
                                    // JSONException, stops the loop and shows the SomeError toast,
                                    // leaving the chapters read so far in itemData with no adapter
                                    // set.
                                    for (int o = 0; o < jsonArray.length(); o++) {
                                        JSONObject jsonObject_arr = jsonArray.getJSONObject(o);

                                        String id = jsonObject_arr.getString("id");
                                        String name = jsonObject_arr.getString("name");
                                        String course_id = jsonObject_arr.getString("course_id");
                                        String order = jsonObject_arr.getString("order");
                                        String created_at = jsonObject_arr.getString("created_at");
                                        String updated_at = jsonObject_arr.getString("updated_at");

                                        // The six parsed values fill the first slots in the order
                                        // read, and the last four are empty strings.
                                        itemData.add(new itemData_get_all_chapter(id, name, course_id, order, created_at, updated_at, "", "", "", ""));
                                    }

                                    adapter = new recycle_all_chapters(getActivity(), itemData);
                                    recycle.setHasFixedSize(true);
                                    recycle.setAdapter(adapter);

                                } else {
                                    // An empty array and a status other than "200" show the same
                                    // message.
                                    Toast.makeText(getActivity(), "لا يوجد اي اشعارات حاليا", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "لا يوجد اي اشعارات حاليا", Toast.LENGTH_LONG).show();
                            }

                            MyProgressDialog.dismiss();
                        } catch (JSONException e) {
                            // Also reached when the reply is not JSON or has no status or data
                            // array.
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
                params.put("session_code", Utility.getInstance().getDataByKey(getActivity(), "session_code", "false"));
                params.put("course_id", courseId);
                return params;
            }
        };
        // Queued on the shared Volley queue. The listeners run later on the main thread, after the
        // fragment may have been removed, which is why they check isAdded.
        RequestHandler.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}
