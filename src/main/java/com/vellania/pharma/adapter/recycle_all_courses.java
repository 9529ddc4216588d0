/*
 * Shows a list of course records as rows with an image and a name, and on a tap sends the user
 * either to the code check screen or to the chapter list. A tap first checks connectivity and then
 * the stored session_code. With no session it opens check_code at once; otherwise it shows a
 * progress dialog and calls get_data, which POSTs the session and course id and picks the screen
 * from the reply. Each navigation replaces the content of main_frame, adds the change to the back
 * stack, and passes the row's fields in a Bundle under keys fld_0 to fld_7. The context must be an
 * AppCompatActivity, because every navigation casts it to reach the support fragment manager.
 */
package com.vellania.pharma.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.vellania.pharma.itemData.itemData_get_all_courses;
import com.vellania.pharma.screen.main.all_chapter;
import com.vellania.pharma.screen.main.check_code;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class recycle_all_courses extends RecyclerView.Adapter<recycle_all_courses.RecyclerviewHolder> {

    public static int positions_of_item;
    PopupWindow popupwindow;
    public Context context;
    /**
     * The caller's list is kept by reference, so getItemCount and every tap read its current
     * contents; changing it needs a notify call before rows rebind.
     */
    private ArrayList<itemData_get_all_courses> itemData;

    /**
     * Pass an AppCompatActivity as context: the click handlers and get_data cast it to one and
     * would throw ClassCastException otherwise.
     */
    public recycle_all_courses(Context context, ArrayList<itemData_get_all_courses> itemData) {
        this.context = context;
        this.itemData = itemData;

    }

    @Override
    public RecyclerviewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_row_layout_all_courses, parent, false);

        return new RecyclerviewHolder(view);
    }

    @Override
    public void onBindViewHolder(recycle_all_courses.RecyclerviewHolder holder, final int position)
    {


        // Get_Fld7 is the image source. skipMemoryCache makes each bind load it again instead of
        // reusing Picasso's memory copy. app_icon shows while loading and on failure, and the
        // image is scaled to 300x300 and center-cropped to fill that box.
        Picasso.with(context).load(itemData.get(position).Get_Fld7())
                .skipMemoryCache()
                .placeholder(R.drawable.app_icon)
                .error(R.drawable.app_icon)
                .resize(300, 300)
                .centerCrop()
                .into(holder.img_main);


        holder.txt_course_name.setText(itemData.get(position).Get_Fld2());





        // The listener captures position as it was at bind time, so every lookup in this handler
        // and in get_data uses that index into itemData.
        holder.main_constraint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // When offline, only a long toast is shown; no screen change and no request
                // happen.
                if (InternetConnection.isConnected(context)) {

                    // getDataByKey falls back to "false", so a missing key and a stored "false"
                    // both count as no session and lead straight to check_code.
                    if (Utility.getInstance().getDataByKey(context, "session_code", "false").equals("false")) {


                        Fragment childFragment = new check_code();
                        FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();


                        // send data
                        Bundle bundle = new Bundle();
                        bundle.putString("fld_0",itemData.get(position).Get_Fld0());
                        bundle.putString("fld_1", itemData.get(position).Get_Fld1());
                        bundle.putString("fld_2", itemData.get(position).Get_Fld2());
                        bundle.putString("fld_3", itemData.get(position).Get_Fld3());
                        bundle.putString("fld_4", itemData.get(position).Get_Fld4());
                        bundle.putString("fld_5", itemData.get(position).Get_Fld5());
                        bundle.putString("fld_6", itemData.get(position).Get_Fld6());
                        bundle.putString("fld_7", itemData.get(position).Get_Fld7());


                        childFragment.setArguments(bundle);
                        // Adding to the back stack lets Back return to this course list instead of
                        // leaving the activity.
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.main_frame, childFragment);

                        // Plain commit is used here because the tap runs while the screen is
                        // visible; commit throws IllegalStateException if the activity has already
                        // saved its state.
                        transaction.commit();




                    }else {
                        // The dialog stays up until get_data's reply; every response, parse-error
                        // and network-error path dismisses it.
                        MyProgressDialog.show(context, R.string.Loading, R.string.app_name, "2");
                        get_data(position);
                    }

                }else {
                    Toast.makeText(context, R.string.InternetConnection, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(recycle_all_courses.RecyclerviewHolder holder)
    {
        super.onViewAttachedToWindow(holder);
    }


    @Override
    public int getItemCount()
    {
        return itemData.size();
    }

    /**
     * Looks up the three row views once per created row, so binding only sets image, text and
     * listener.
     */
    public static class RecyclerviewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout main_constraint;
        ImageView img_main;
        TextView txt_course_name;


        public RecyclerviewHolder(View itemView) {
            super(itemView);


            main_constraint = itemView.findViewById(R.id.main_constraint);
            img_main = itemView.findViewById(R.id.img_main);
            txt_course_name = itemView.findViewById(R.id.txt_course_name);

        }
    }







    // Loads the course's chapters: opens the chapter list if there are any, otherwise the code check screen
    public void get_data(final int Position) {
        // Volley sends the form fields from getParams below, and both listeners run on the main
        // thread, which allows the fragment work inside them.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/courses/public/api/chapters", new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {

                Log.e("all_chapter_response", String.valueOf(Response));

                // Dismissing first clears the dialog before any branch runs, including the JSON
                // parse that may throw.
                MyProgressDialog.dismiss();

                try {
                    JSONObject obj = new JSONObject(Response);

                    // getString turns a numeric status into text, so both 200 and "200" in the
                    // reply match the check below.
                    String status = obj.getString("status");

                    if (status.equals("200"))
                    {

                        // A missing or non-array data field throws JSONException, which the catch
                        // below turns into the check_code screen.
                        JSONArray jsonArray = obj.getJSONArray("data");


                        // Example: data [] leads to check_code; data holding 3 chapter objects
                        // leads to all_chapter. Only the count is read, not the chapter contents.
                        if (jsonArray.length() > 0) {

                            Fragment childFragment = new all_chapter();
                            FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();


                            // send data
                            Bundle bundle = new Bundle();
                            bundle.putString("fld_0", itemData.get(Position).Get_Fld0());
                            bundle.putString("fld_1", itemData.get(Position).Get_Fld1());
                            bundle.putString("fld_2", itemData.get(Position).Get_Fld2());
                            bundle.putString("fld_3", itemData.get(Position).Get_Fld3());
                            bundle.putString("fld_4", itemData.get(Position).Get_Fld4());
                            bundle.putString("fld_5", itemData.get(Position).Get_Fld5());
                            bundle.putString("fld_6", itemData.get(Position).Get_Fld6());
                            // all_chapter sends fld_7 as course_id, so it carries the course id.
                            bundle.putString("fld_7", itemData.get(Position).Get_Fld0());


                            childFragment.setArguments(bundle);
                            transaction.addToBackStack(null);
                            transaction.replace(R.id.main_frame, childFragment);

                            // commitAllowingStateLoss is needed because the reply can arrive after
                            // the activity saved its state, where commit would throw; the cost is
                            // that this change can be lost if the activity is recreated.
                            transaction.commitAllowingStateLoss();

                        }else {
                            Fragment childFragment = new check_code();
                            FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();


                            // send data
                            Bundle bundle = new Bundle();
                            bundle.putString("fld_0", itemData.get(Position).Get_Fld0());
                            bundle.putString("fld_1", itemData.get(Position).Get_Fld1());
                            bundle.putString("fld_2", itemData.get(Position).Get_Fld2());
                            bundle.putString("fld_3", itemData.get(Position).Get_Fld3());
                            bundle.putString("fld_4", itemData.get(Position).Get_Fld4());
                            bundle.putString("fld_5", itemData.get(Position).Get_Fld5());
                            bundle.putString("fld_6", itemData.get(Position).Get_Fld6());
                            bundle.putString("fld_7", itemData.get(Position).Get_Fld7());


                            childFragment.setArguments(bundle);
                            transaction.addToBackStack(null);
                            transaction.replace(R.id.main_frame, childFragment);

                            transaction.commitAllowingStateLoss();
                        }



                    }else {


                        // Any status other than "200" also sends the user to check_code with the
                        // row's own fields.
                        Fragment childFragment = new check_code();
                        FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();


                        // send data
                        Bundle bundle = new Bundle();
                        bundle.putString("fld_0", itemData.get(Position).Get_Fld0());
                        bundle.putString("fld_1", itemData.get(Position).Get_Fld1());
                        bundle.putString("fld_2", itemData.get(Position).Get_Fld2());
                        bundle.putString("fld_3", itemData.get(Position).Get_Fld3());
                        bundle.putString("fld_4", itemData.get(Position).Get_Fld4());
                        bundle.putString("fld_5", itemData.get(Position).Get_Fld5());
                        bundle.putString("fld_6", itemData.get(Position).Get_Fld6());
                        bundle.putString("fld_7", itemData.get(Position).Get_Fld7());


                        childFragment.setArguments(bundle);
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.main_frame, childFragment);

                        transaction.commitAllowingStateLoss();


                    }

                    MyProgressDialog.dismiss();

                } catch (JSONException e) {


                    MyProgressDialog.dismiss();
                    Log.e("all_build_error", String.valueOf(e.getMessage()));





                    // Unparseable reply text ends the same way as a non-200 status, after logging
                    // the parse message.
                    Fragment childFragment = new check_code();
                    FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();


                    // send data
                    Bundle bundle = new Bundle();
                    bundle.putString("fld_0", itemData.get(Position).Get_Fld0());
                    bundle.putString("fld_1", itemData.get(Position).Get_Fld1());
                    bundle.putString("fld_2", itemData.get(Position).Get_Fld2());
                    bundle.putString("fld_3", itemData.get(Position).Get_Fld3());
                    bundle.putString("fld_4", itemData.get(Position).Get_Fld4());
                    bundle.putString("fld_5", itemData.get(Position).Get_Fld5());
                    bundle.putString("fld_6", itemData.get(Position).Get_Fld6());
                    bundle.putString("fld_7", itemData.get(Position).Get_Fld7());


                    childFragment.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.main_frame, childFragment);

                    transaction.commitAllowingStateLoss();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                MyProgressDialog.dismiss();

                // Network errors, timeouts and HTTP error codes all fall back to check_code, so
                // every request outcome ends on some screen.
                Fragment childFragment = new check_code();
                FragmentTransaction transaction = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();


                // send data
                Bundle bundle = new Bundle();
                bundle.putString("fld_0", itemData.get(Position).Get_Fld0());
                bundle.putString("fld_1", itemData.get(Position).Get_Fld1());
                bundle.putString("fld_2", itemData.get(Position).Get_Fld2());
                bundle.putString("fld_3", itemData.get(Position).Get_Fld3());
                bundle.putString("fld_4", itemData.get(Position).Get_Fld4());
                bundle.putString("fld_5", itemData.get(Position).Get_Fld5());
                bundle.putString("fld_6", itemData.get(Position).Get_Fld6());
                bundle.putString("fld_7", itemData.get(Position).Get_Fld7());


                childFragment.setArguments(bundle);
                transaction.addToBackStack(null);
                transaction.replace(R.id.main_frame, childFragment);

                transaction.commitAllowingStateLoss();

            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These become the POST body. session_code uses the same "false" default, although
                // get_data is only reached from the tap when a session is stored.
                Map<String, String> params = new HashMap<String, String>();

                params.put("session_code", Utility.getInstance().getDataByKey(context, "session_code", "false"));
                // The course id comes from Get_Fld0, the same value passed as fld_0 to the next
                // screen.
                params.put("course_id", itemData.get(Position).Get_Fld0());

                return params;
            }
        };
        // The request goes onto the shared queue from RequestHandler and runs asynchronously, so
        // get_data returns at once and navigation happens later in a listener.
        RequestHandler.getInstance(context).addToRequestQueue(stringRequest);


    }

}
