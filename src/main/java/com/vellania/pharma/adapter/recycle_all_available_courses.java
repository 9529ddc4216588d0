/*
 * Shows a list of available courses, each row with a cover image and name, and opens the chapter
 * screen for a tapped course. onCreateViewHolder inflates one row layout and caches its views in a
 * holder. onBindViewHolder fills them from the item at the given position and attaches a click
 * listener. The click copies all eight fields of that item into a Bundle and swaps an all_chapter
 * fragment into main_frame on the back stack.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellania.pharma.R;
import com.vellania.pharma.itemData.itemData_get_all_available_courses;
import com.vellania.pharma.screen.main.all_chapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class recycle_all_available_courses extends RecyclerView.Adapter<recycle_all_available_courses.RecyclerviewHolder> {
    /**
     * This is the caller's list itself, not a copy, so changes to it show once the adapter is
     * notified; getItemCount and every bind read it directly.
     */
    private ArrayList<itemData_get_all_available_courses> itemData;
    public Context context;
    public static int positions_of_item = 0;
    PopupWindow popupwindow;

    public recycle_all_available_courses(Context context, ArrayList<itemData_get_all_available_courses> itemData) {
        this.context = context;
        this.itemData = itemData;
    }

    @NonNull
    @Override
    public recycle_all_available_courses.RecyclerviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.r_row_layout_all_available_courses, viewGroup, false);

        return new recycle_all_available_courses.RecyclerviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final recycle_all_available_courses.RecyclerviewHolder holder, final int position) {

        // Field 5 is loaded as the image. skipMemoryCache keeps Picasso from reading or storing it
        // in its memory cache, app_icon shows while loading and on failure, and the picture is
        // scaled to 300 by 300 and center-cropped.
        Picasso.with(context).load(itemData.get(position).Get_Fld5()).skipMemoryCache().placeholder(R.drawable.app_icon).error(R.drawable.app_icon).resize(300, 300).centerCrop().into(holder.img_main);

        holder.txt_course_name.setText(itemData.get(position).Get_Fld2());


        // The listener keeps the position it was bound with and reads that item from the list only
        // at click time.
        holder.main_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.Fragment fragment_arch = new all_chapter();
                FragmentTransaction transaction;
                // The cast requires the adapter's context to be an AppCompatActivity; any other
                // context throws ClassCastException on the first tap.
                transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();


                Bundle bundle = new Bundle();

                // Keys fld_0 to fld_7 carry the Get_Fld0 to Get_Fld7 values in order.
                bundle.putString("fld_0", itemData.get(position).Get_Fld0());
                bundle.putString("fld_1", itemData.get(position).Get_Fld1());
                bundle.putString("fld_2", itemData.get(position).Get_Fld2());
                bundle.putString("fld_3", itemData.get(position).Get_Fld3());
                bundle.putString("fld_4", itemData.get(position).Get_Fld4());
                bundle.putString("fld_5", itemData.get(position).Get_Fld5());
                bundle.putString("fld_6", itemData.get(position).Get_Fld6());
                bundle.putString("fld_7", itemData.get(position).Get_Fld7());
                fragment_arch.setArguments(bundle);

                // Recording the transaction lets Back pop the chapter screen and return to this
                // course list.
                transaction.addToBackStack(null);
                transaction.replace(R.id.main_frame, fragment_arch);
                transaction.commit();


            }
        });

    }

    @Override
    public void onViewAttachedToWindow(@NonNull final RecyclerviewHolder holder) {
        super.onViewAttachedToWindow(holder);


    }


    @Override
    public int getItemCount() {
        return itemData.size();
    }

    /**
     * The three row views are looked up once per inflated row, so binds that reuse the row skip
     * findViewById.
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
}
