/*
 * Fetches and shows the full course list. On creation it inflates the shared f_all layout, gives
 * its RecyclerView a vertical LinearLayoutManager and, if InternetConnection reports a connection,
 * posts one Volley request. The response listener parses the JSON "data" array into
 * itemData_get_all_courses objects and attaches a new recycle_all_courses adapter over them. A
 * non-200 status or an empty array shows a toast, and parse failures and network errors show an
 * error. initView must run before get_data because the listener writes to recycle. While the
 * fragment is resumed, releasing the back key finishes the whole host activity.
 */
package com.vellania.pharma.screen.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vellania.pharma.R;
import com.vellania.pharma.adapter.recycle_all_courses;
import com.vellania.pharma.classes.App.BaseFragment;
import com.vellania.pharma.classes.Event.EventMessage;
import com.vellania.pharma.classes.InternetConnection.InternetConnection;
import com.vellania.pharma.classes.ProgressDialog.MyProgressDialog;
import com.vellania.pharma.classes.volley.RequestHandler;
import com.vellania.pharma.itemData.itemData_get_all_courses;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class all_courses extends BaseFragment {
    /**
     * The same final list is reused: it is cleared before each refill, so a later response
     * replaces the shown courses instead of appending to them.
     */
    final ArrayList<itemData_get_all_courses> itemData = new ArrayList<>();
    RecyclerView recycle;
    recycle_all_courses adapter;
    LinearLayoutManager linearLayoutManager;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing FLAG_SECURE on the host window lets this screen appear in screenshots and
        // recent-app previews; nothing in this class sets the flag again.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.f_all, container, false);
        //initialize view
        initView();
        // When offline no request is sent and the list stays empty; nothing in this class retries
        // later.
        if (InternetConnection.isConnected(getActivity())) {
            get_data();
        } else {
            Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
        }

        return rootView;
    }

    /**
     * Runs on the main thread; the only case, "test", breaks without acting, so any message leaves
     * the screen as it is.
     */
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
        // The root view must be focusable in touch mode and hold focus, or key events such as back
        // never reach its OnKeyListener; this is redone on every resume because focus can move
        // while the fragment is paused.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP is matched, so one press acts once instead of on both down and
                // up; returning true consumes it so the default back handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });

    }

    private void initView() {
        recycle = rootView.findViewById(R.id.recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(linearLayoutManager);
    }

    /**
     * Sends a POST with no body parameters.
     */
    public void get_data() {
        Log.e("all_course_response", "222222222222");
        StringRequest request = new StringRequest(Request.Method.POST, "https://courses-host.example/courses/public/api/courses", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("all_course_response", String.valueOf(response));
                // Dismissing before the isAdded check closes the dialog even when the fragment has
                // already left its activity.
                MyProgressDialog.dismiss();
                // A screen left before the answer came has no activity to show it in.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The status is compared as text; org.json's getString turns a numeric 200
                    // into "200", so both forms match.
                    if (status.equals("200")) {
                        // The adapter is detached and the list emptied before parsing, so if a
                        // later field throws, the screen shows nothing rather than a mix of old
                        // and new rows.
                        recycle.setAdapter(null);
                        itemData.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Each getString throws JSONException when its key is missing,
                                // which jumps to the catch block, so one incomplete course drops
                                // the whole list.
                                String fld_id = jsonObject1.getString("id");
                                String fld_image = jsonObject1.getString("image");
                                String fld_name = jsonObject1.getString("name");
                                String fld_description = jsonObject1.getString("description");
                                String fld_order = jsonObject1.getString("order");
                                String fld_created_at = jsonObject1.getString("created_at");
                                String fld_updated_at = jsonObject1.getString("updated_at");
                                String imagePath = jsonObject1.getString("imagePath");
                                // The last two constructor arguments are always empty strings for
                                // courses.
                                itemData.add(new itemData_get_all_courses(fld_id, fld_image, fld_name, fld_description, fld_order, fld_created_at, fld_updated_at,imagePath,"",""));
                            }

                            adapter = new recycle_all_courses(getActivity(), itemData);
                            // Tells the RecyclerView that changes to the adapter's contents never
                            // change its own size, which lets it skip relayout of itself.
                            recycle.setHasFixedSize(true);
                            recycle.setAdapter(adapter);
                        } else {
                            Toast.makeText(getActivity(), "لا يوجد اي اشعارات حاليا", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "لا يوجد اي اشعارات حاليا", Toast.LENGTH_LONG).show();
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
                MyProgressDialog.dismiss();
                // A screen left before the answer came has no activity to show it in.
                if (!isAdded()) {
                    return;
                }
                // Error display is delegated to BaseFragment.showVolleyError.
                showVolleyError(error);
            }
        });

        // Volley delivers both listeners on the main thread, so they may touch views directly.
        RequestHandler.getInstance(getActivity()).addToRequestQueue(request);
    }


}
