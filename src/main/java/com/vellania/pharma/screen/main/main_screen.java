/*
 * Fills the drawer's side menu. When online, onCreateView calls get_data, which posts the stored
 * session code to the side menu endpoint. The main-thread listener turns each entry of the data
 * array into an itemData_get_all_side_menu_item and shows the list through
 * recycle_all_side_menu_item. An empty or non-"200" answer, bad JSON and a Volley error each end
 * in a toast, and no progress dialog is opened on any path.
 */
package com.vellania.pharma.screen.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.vellania.pharma.adapter.recycle_all_side_menu_item;
import com.vellania.pharma.classes.App.BaseFragment;
import com.vellania.pharma.classes.Event.EventMessage;
import com.vellania.pharma.classes.InternetConnection.InternetConnection;
import com.vellania.pharma.classes.Utility;
import com.vellania.pharma.classes.volley.RequestHandler;
import com.vellania.pharma.itemData.itemData_get_all_side_menu_item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The side menu in main's drawer: the videos the server lists for the stored session code.
 */
public class main_screen extends BaseFragment {
    /**
     * One list is kept for the fragment's life; it is emptied before each good answer is copied
     * in, so loading again does not double the rows.
     */
    final ArrayList<itemData_get_all_side_menu_item> itemData = new ArrayList<>();
    RecyclerView recycle;
    recycle_all_side_menu_item adapter;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_all, container, false);
        recycle = rootView.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Offline, only the toast shows and no request leaves.
        if (InternetConnection.isConnected(getActivity())) {
            get_data();
        } else {
            Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getMessage()) {
            case "test":
                break;
        }
    }

    public void get_data() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://courses-host.example/courses/public/api/sidemenu", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("side_menu_response", String.valueOf(response));
                // A screen left before the answer came has no activity to show it in.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // As in check_code, data is read only after the status matches "200", and an
                    // empty array counts as nothing to show.
                    if (jsonObject.getString("status").equals("200") && jsonObject.getJSONArray("data").length() > 0) {
                        itemData.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject video = jsonArray.getJSONObject(i);
                            // Each entry's keys go to fld0 to fld7 in this order: id, name, url,
                            // chapter_id, order, type, created_at, updated_at; fld8 and fld9 stay
                            // empty. A missing key throws and ends in the SomeError toast.
                            itemData.add(new itemData_get_all_side_menu_item(video.getString("id"), video.getString("name"),
                                    video.getString("url"), video.getString("chapter_id"), video.getString("order"),
                                    video.getString("type"), video.getString("created_at"), video.getString("updated_at"), "", ""));
                        }
                        // A new adapter over the same list is set each time, so the view shows
                        // exactly the rows just read.
                        adapter = new recycle_all_side_menu_item(getActivity(), itemData);
                        recycle.setAdapter(adapter);
                    } else {
                        // Shown for a status other than "200" or an empty data array; the text is
                        // a literal here, not a string resource.
                        Toast.makeText(getActivity(), "لا يوجد اي اشعارات حاليا", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.e("all_build_error", String.valueOf(e.getMessage()));
                    Toast.makeText(getActivity(), R.string.SomeError, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                // Read when Volley builds the request body, not when get_data runs; with no code
                // stored, the server receives the literal "false".
                params.put("session_code", Utility.getInstance().getDataByKey(getActivity(), "session_code", "false"));
                return params;
            }
        };
        RequestHandler.getInstance(getActivity()).addToRequestQueue(request);
    }
}
