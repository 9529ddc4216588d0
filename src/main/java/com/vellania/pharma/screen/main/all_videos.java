/*
 * Lists the videos of one chapter. onCreateView reads the chapter id from argument "fld_0", the
 * course id from "fld_2" and the values of keys fld_1 and fld_3 to fld_7. It then shows
 * MyProgressDialog and posts session_code and chapter_id to the videos endpoint. Without arguments
 * it instead replaces itself in main_frame with all_courses. The response is parsed into
 * itemData_get_all_videos objects, each carrying courseId, and shown through recycle_all_videos.
 * chapterId must be set before get_data runs because getParams reads it only when Volley builds
 * the request body, and courseId is kept so the back key can open all_chapter for the same course.
 */
package com.vellania.pharma.screen.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.vellania.pharma.adapter.recycle_all_videos;
import com.vellania.pharma.classes.App.BaseFragment;
import com.vellania.pharma.classes.Event.EventMessage;
import com.vellania.pharma.classes.InternetConnection.InternetConnection;
import com.vellania.pharma.classes.ProgressDialog.MyProgressDialog;
import com.vellania.pharma.classes.Utility;
import com.vellania.pharma.classes.volley.RequestHandler;
import com.vellania.pharma.itemData.itemData_get_all_videos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class all_videos extends BaseFragment {
    /**
     * Reused across responses: cleared before each refill so rows are replaced, not appended.
     */
    final ArrayList<itemData_get_all_videos> itemData = new ArrayList<>();
    /**
     * chapterId feeds the request body; courseId is copied into every video item and handed back
     * to all_chapter on back.
     */
    String chapterId, courseId;
    RecyclerView recycle;
    recycle_all_videos adapter;
    LinearLayoutManager linearLayoutManager;
    View rootView;
    String fld_1;
    String fld_3;
    String fld_4;
    String fld_5;
    String fld_6;
    String fld_7;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_all, container, false);
        //initialize view
        initView();
        Bundle bundle = getArguments();
        // A null bundle means no chapter was given, so the screen falls back to the course list
        // instead of requesting videos.
        if (bundle != null) {
            chapterId = bundle.getString("fld_0");
            fld_1 = bundle.getString("fld_1");
            courseId = bundle.getString("fld_2");
            fld_3 = bundle.getString("fld_3");
            fld_4 = bundle.getString("fld_4");
            fld_5 = bundle.getString("fld_5");
            fld_6 = bundle.getString("fld_6");
            fld_7 = bundle.getString("fld_7");
            // The progress dialog is shown only when a request will actually be sent; offline,
            // only a toast appears and the list stays empty.
            if (InternetConnection.isConnected(getActivity())) {
                MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name, "2");
                get_data();
            } else {
                Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
            }
        } else {
            // The replacement is committed asynchronously, so this onCreateView still returns its
            // own empty rootView, which is swapped out once the transaction runs.
            Fragment fragment = new all_courses();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.pull_in_right, R.anim.push_out_left);
            fragmentTransaction.replace(R.id.main_frame, fragment);
            fragmentTransaction.commit();
        }


        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        String mes = event.getMessage();
        switch (mes) {
            case "test":
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back does not pop the back stack: it builds a fresh all_chapter, passes courseId
                // under key "fld_7" and replaces this fragment in main_frame.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    Fragment fragment = new all_chapter();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("fld_7", courseId);
                    fragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.main_frame, fragment);
                    fragmentTransaction.commit();
                    return true;
                }
                // Any other key or action is left unconsumed for normal handling.
                return false;
            }
        });

    }

    private void initView() {
        recycle = rootView.findViewById(R.id.recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(linearLayoutManager);
    }

    public void get_data() {
        // The listeners mirror all_courses, but the request body is built from the overridden
        // getParams.
        StringRequest request = new StringRequest(Request.Method.POST, "https://courses-host.example/courses/public/api/videos", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", String.valueOf(response));
                // Dismissing before the isAdded check closes the dialog shown in onCreateView even
                // when the fragment has already left its activity.
                MyProgressDialog.dismiss();
                // A screen left before the answer came has no activity to show it in.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Compared as text; getString returns "200" for both a string and a numeric
                    // status.
                    if (status.equals("200")) {
                        // The adapter is detached and the list emptied first, so a parse failure
                        // partway through leaves an empty list rather than a mix of old and new
                        // rows.
                        recycle.setAdapter(null);
                        itemData.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Any missing key makes getString throw, sending control to the
                                // catch block and dropping the whole list.
                                String fld_id = jsonObject1.getString("id");
                                String fld_name = jsonObject1.getString("name");
                                String fld_url = jsonObject1.getString("url");
                                String fld_chapter_id = jsonObject1.getString("chapter_id");
                                String fld_order = jsonObject1.getString("order");
                                String fld_type = jsonObject1.getString("type");
                                String fld_created_at = jsonObject1.getString("created_at");
                                String fld_updated_at = jsonObject1.getString("updated_at");
                                // courseId from the arguments is attached to every video, and the
                                // last argument is always an empty string.
                                itemData.add(new itemData_get_all_videos(fld_id, fld_name, fld_url, fld_chapter_id, fld_order, fld_type, fld_created_at, fld_updated_at,courseId,""));
                            }

                            adapter = new recycle_all_videos(getActivity(), itemData);
                            // Adapter changes never resize the RecyclerView itself, so it can skip
                            // relayout of itself.
                            recycle.setHasFixedSize(true);
                            recycle.setAdapter(adapter);
                        } else {
                            Toast.makeText(getActivity(), "لا يوجد اي اشعارات حاليا", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "لا يوجد اي اشعارات حاليا", Toast.LENGTH_LONG).show();
                    }
                    // After a parsed response the dialog is dismissed a second time, matching the
                    // dismiss at the start of the listener.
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
                MyProgressDialog.dismiss();
                // A screen left before the answer came has no activity to show it in.
                if (!isAdded()) {
                    return;
                }
                // Network and server errors are shown through BaseFragment.showVolleyError.
                showVolleyError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it encodes the POST body, so chapterId is read then, not
                // when the request was created.
                Map<String, String> params = new HashMap<>();
                // The session code is read through Utility with "false" as the default argument;
                // chapter_id restricts the reply to the chapter taken from argument "fld_0".
                params.put("session_code", Utility.getInstance().getDataByKey(getActivity(), "session_code", "false"));
                params.put("chapter_id", chapterId);
                return params;
            }
        };

        // Volley delivers both listeners on the main thread, which is why they can update recycle
        // directly.
        RequestHandler.getInstance(getActivity()).addToRequestQueue(request);
    }


}
