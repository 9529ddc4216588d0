/*
 * Lists video items by name and, on a tap, routes the user to one of three fragments in the
 * main_frame container of the hosting activity. With no stored session code the tap opens
 * all_courses directly. With a stored code, the tap shows a progress dialog and posts the session
 * code and video id to the getvideo endpoint. A response with status "200" and a data object opens
 * video_view. Any other status, an unparsable response or a network error opens check_code. Every
 * route copies the item's eight fields fld_0 to fld_7 into the new fragment's arguments.
 */
package com.vellania.pharma.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.vellania.pharma.R;
import com.vellania.pharma.classes.InternetConnection.InternetConnection;
import com.vellania.pharma.classes.ProgressDialog.MyProgressDialog;
import com.vellania.pharma.classes.Utility;
import com.vellania.pharma.classes.volley.RequestHandler;
import com.vellania.pharma.itemData.itemData_get_all_videos;
import com.vellania.pharma.screen.main.all_courses;
import com.vellania.pharma.screen.main.check_code;
import com.vellania.pharma.screen.main.video_view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class recycle_all_videos extends RecyclerView.Adapter<recycle_all_videos.RecyclerviewHolder> {
    /**
     * Positions captured when a row is bound index into this list later, including inside the
     * asynchronous request callbacks, so the list must still hold that index when a response
     * arrives.
     */
    private ArrayList<itemData_get_all_videos> itemData;
    /**
     * Cast to AppCompatActivity for every fragment transaction, so the adapter must be built with
     * an activity context rather than an application context.
     */
    public Context context;
    PopupWindow popupwindow;
    public static int positions_of_item = 0;

    public recycle_all_videos(Context context, ArrayList<itemData_get_all_videos> itemData) {
        this.context = context;
        this.itemData = itemData;
    }

    @NonNull
    @Override
    public RecyclerviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but with attachToRoot
        // false, since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_row_layout_all_videos, parent, false);
        return new RecyclerviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerviewHolder holder, final int position) {
        // The row label is the item's Get_Fld1 value; the other fields only travel in the fragment
        // arguments.
        holder.txt_video_name.setText(itemData.get(position).Get_Fld1());

        // Each bind replaces the row's click listener, so a recycled row acts on the position it
        // was bound to last.
        holder.main_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnection.isConnected(context)) {
                    // The string "false" is the default when no code is stored, and this method
                    // treats it as having no session.
                    String session_code = Utility.getInstance().getDataByKey(context, "session_code", "false");

                    if (session_code.equals("false")) {
                        Fragment myfrg = new all_courses();
                        // Unlike the routes in get_data, this transaction is not added to the back
                        // stack. It is committed with commit(), which throws if the activity has
                        // already saved its state.
                        FragmentTransaction transaction = ((AppCompatActivity) context)
                                .getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("fld_0", itemData.get(position).Get_Fld0());
                        bundle.putString("fld_1", itemData.get(position).Get_Fld1());
                        bundle.putString("fld_2", itemData.get(position).Get_Fld2());
                        bundle.putString("fld_3", itemData.get(position).Get_Fld3());
                        bundle.putString("fld_4", itemData.get(position).Get_Fld4());
                        bundle.putString("fld_5", itemData.get(position).Get_Fld5());
                        bundle.putString("fld_6", itemData.get(position).Get_Fld6());
                        bundle.putString("fld_7", itemData.get(position).Get_Fld7());

                        myfrg.setArguments(bundle);
                        transaction.replace(R.id.main_frame, myfrg);
                        transaction.commit();
                    } else {
                        // The dialog is shown before the request is queued, and every response and
                        // error route in get_data dismisses it.
                        MyProgressDialog.show(context, R.string.Loading, R.string.app_name, "2");
                        get_data(position);
                    }
                } else {
                    Toast.makeText(context, R.string.InternetConnection, Toast.LENGTH_LONG).show();
                }
            }
        });



    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerviewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    public int getItemCount() {
        return itemData.size();
    }

    /**
     * Looks up the two row views once per holder so that binding only sets text and a listener.
     */
    public static class RecyclerviewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout main_constraint;

        TextView txt_video_name;

        public RecyclerviewHolder(@NonNull View itemView) {
            super(itemView);
            main_constraint = itemView.findViewById(R.id.main_constraint);
            txt_video_name = itemView.findViewById(R.id.txt_video_name);
        }
    }

    /**
     * Builds a POST request for the item at Position and queues it. All navigation happens later
     * in the listener or error callback, and both read itemData again at that index.
     */
    public void get_data(final int Position){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/courses/public/api/getvideo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("show_video_response", String.valueOf(response));


                MyProgressDialog.dismiss();

                try {
                    // A body that is not a JSON object, or that lacks "status", throws here and
                    // falls into the catch route to check_code.
                    JSONObject jsonObject = new JSONObject(response);
                    // Status is compared as the exact string "200". Any other value takes the
                    // check_code route.
                    if (jsonObject.getString("status").equals("200")) {
                        // Throws when the response carries no "data" object
                        jsonObject.getJSONObject("data");

                        Fragment myfrg = new video_view();
                        FragmentTransaction transaction = ((AppCompatActivity) context)
                                .getSupportFragmentManager().beginTransaction();

                        Bundle bundle = new Bundle();
                        bundle.putString("come_from", "all_video");
                        // Only the video_view route adds course_id, taken from Get_Fld8, and a
                        // come_from marker of "all_video".
                        bundle.putString("course_id", itemData.get(Position).Get_Fld8());
                        bundle.putString("fld_0", itemData.get(Position).Get_Fld0());
                        bundle.putString("fld_1", itemData.get(Position).Get_Fld1());
                        bundle.putString("fld_2", itemData.get(Position).Get_Fld2());
                        bundle.putString("fld_3", itemData.get(Position).Get_Fld3());
                        bundle.putString("fld_4", itemData.get(Position).Get_Fld4());
                        bundle.putString("fld_5", itemData.get(Position).Get_Fld5());
                        bundle.putString("fld_6", itemData.get(Position).Get_Fld6());
                        bundle.putString("fld_7", itemData.get(Position).Get_Fld7());
                        myfrg.setArguments(bundle);

                        // Adding to the back stack lets Back return to the list.
                        // commitAllowingStateLoss keeps a response that arrives after the activity
                        // saved its state from throwing, though the change may be lost if the
                        // activity is restored.
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.main_frame, myfrg);
                        transaction.commitAllowingStateLoss();


                    }else{
                        // A status other than "200" sends the user to check_code with the same
                        // eight fields but without course_id or come_from.
                        Fragment myfrg = new check_code();
                        FragmentTransaction transaction = ((AppCompatActivity) context)
                                .getSupportFragmentManager().beginTransaction();

                        Bundle bundle = new Bundle();
                        bundle.putString("fld_0", itemData.get(Position).Get_Fld0());
                        bundle.putString("fld_1", itemData.get(Position).Get_Fld1());
                        bundle.putString("fld_2", itemData.get(Position).Get_Fld2());
                        bundle.putString("fld_3", itemData.get(Position).Get_Fld3());
                        bundle.putString("fld_4", itemData.get(Position).Get_Fld4());
                        bundle.putString("fld_5", itemData.get(Position).Get_Fld5());
                        bundle.putString("fld_6", itemData.get(Position).Get_Fld6());
                        bundle.putString("fld_7", itemData.get(Position).Get_Fld7());

                        myfrg.setArguments(bundle);

                        transaction.addToBackStack(null);
                        transaction.replace(R.id.main_frame, myfrg);
                        transaction.commitAllowingStateLoss();

                    }

                    MyProgressDialog.dismiss();

                } catch (JSONException e) {
                    // Reached when parsing fails, a key is missing or "data" is not an object. The
                    // user still lands on check_code rather than staying on the list.
                    MyProgressDialog.dismiss();
                    Log.e("all_build_error", String.valueOf(e.getMessage()));

                    Fragment myfrg = new check_code();
                    FragmentTransaction transaction = ((AppCompatActivity) context)
                            .getSupportFragmentManager().beginTransaction();

                    Bundle bundle = new Bundle();
                    bundle.putString("fld_0", itemData.get(Position).Get_Fld0());
                    bundle.putString("fld_1", itemData.get(Position).Get_Fld1());
                    bundle.putString("fld_2", itemData.get(Position).Get_Fld2());
                    bundle.putString("fld_3", itemData.get(Position).Get_Fld3());
                    bundle.putString("fld_4", itemData.get(Position).Get_Fld4());
                    bundle.putString("fld_5", itemData.get(Position).Get_Fld5());
                    bundle.putString("fld_6", itemData.get(Position).Get_Fld6());
                    bundle.putString("fld_7", itemData.get(Position).Get_Fld7());

                    myfrg.setArguments(bundle);

                    transaction.addToBackStack(null);
                    transaction.replace(R.id.main_frame, myfrg);
                    transaction.commitAllowingStateLoss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for timeouts, connection failures and non-2xx HTTP responses.
                // Each of these ends on check_code, the same as a rejected status.
                MyProgressDialog.dismiss();



                Fragment myfrg = new check_code();
                FragmentTransaction transaction = ((AppCompatActivity) context)
                        .getSupportFragmentManager().beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putString("fld_0", itemData.get(Position).Get_Fld0());
                bundle.putString("fld_1", itemData.get(Position).Get_Fld1());
                bundle.putString("fld_2", itemData.get(Position).Get_Fld2());
                bundle.putString("fld_3", itemData.get(Position).Get_Fld3());
                bundle.putString("fld_4", itemData.get(Position).Get_Fld4());
                bundle.putString("fld_5", itemData.get(Position).Get_Fld5());
                bundle.putString("fld_6", itemData.get(Position).Get_Fld6());
                bundle.putString("fld_7", itemData.get(Position).Get_Fld7());

                myfrg.setArguments(bundle);

                transaction.addToBackStack(null);
                transaction.replace(R.id.main_frame, myfrg);
                transaction.commitAllowingStateLoss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("session_code", Utility.getInstance().getDataByKey(context, "session_code", "false"));
                // The video id sent is the item's Get_Fld0, the same value passed as fld_0 in the
                // arguments.
                params.put("video_id", itemData.get(Position).Get_Fld0());
                return params;
            }
        };

        // Queued on the shared RequestHandler queue. Volley delivers onResponse and
        // onErrorResponse on the main thread, which the fragment transactions above require.
        RequestHandler.getInstance(context).addToRequestQueue(stringRequest);
    }

}
