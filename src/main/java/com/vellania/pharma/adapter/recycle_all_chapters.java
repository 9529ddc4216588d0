/*
 * Lists the chapters of a course by name and opens the video list for a tapped chapter. Rows are
 * inflated from the chapter layout, and each bind sets the title from field 1 and attaches a click
 * listener. The click passes all eight chapter fields in a Bundle to a new all_videos fragment
 * that replaces main_frame.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellania.pharma.R;
import com.vellania.pharma.itemData.itemData_get_all_chapter;
import com.vellania.pharma.screen.main.all_videos;

import java.util.ArrayList;

public class recycle_all_chapters extends RecyclerView.Adapter<recycle_all_chapters.RecyclerviewHolder> {
    /**
     * The caller's list, kept without copying; its size is the row count.
     */
    private ArrayList<itemData_get_all_chapter> itemData;
    public Context context;
    public static int positions_of_item = 0;
    PopupWindow popupwindow;

    public recycle_all_chapters(Context context, ArrayList<itemData_get_all_chapter> itemData) {
        this.context = context;
        this.itemData = itemData;
    }

    @NonNull
    @Override
    public recycle_all_chapters.RecyclerviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.r_row_layout_all_chapter, viewGroup, false);

        return new recycle_all_chapters.RecyclerviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final recycle_all_chapters.RecyclerviewHolder holder, final int position) {

        // Field 1 serves as the row title; these rows carry no image, unlike the course rows.
        holder.txt_course_name.setText(itemData.get(position).Get_Fld1());

        holder.main_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.Fragment fragment_arch = new all_videos();
                FragmentTransaction transaction;
                // The context given to the constructor must be an AppCompatActivity, or this cast
                // throws.
                transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();


                Bundle bundle = new Bundle();

                // These are the same fld_0 to fld_7 keys as the course adapter, each holding the
                // matching Get_Fld value of the tapped chapter, so a null field is stored as a
                // null string.
                bundle.putString("fld_0", itemData.get(position).Get_Fld0());
                bundle.putString("fld_1", itemData.get(position).Get_Fld1());
                bundle.putString("fld_2", itemData.get(position).Get_Fld2());
                bundle.putString("fld_3", itemData.get(position).Get_Fld3());
                bundle.putString("fld_4", itemData.get(position).Get_Fld4());
                bundle.putString("fld_5", itemData.get(position).Get_Fld5());
                bundle.putString("fld_6", itemData.get(position).Get_Fld6());
                bundle.putString("fld_7", itemData.get(position).Get_Fld7());
                fragment_arch.setArguments(bundle);
                // On the back stack, like the course list, so popping it steps back to this
                // chapter list.
                transaction.addToBackStack(null);
                // The video list takes the place of this chapter list in main_frame.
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
     * Caches the row container and title view found in the inflated row.
     */
    public static class RecyclerviewHolder extends RecyclerView.ViewHolder {


        ConstraintLayout main_constraint;
        TextView txt_course_name;


        public RecyclerviewHolder(View itemView) {
            super(itemView);

            main_constraint = itemView.findViewById(R.id.main_constraint);
            txt_course_name = itemView.findViewById(R.id.txt_course_name);


        }
    }
}
